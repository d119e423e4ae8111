/*
 * Renders a Combobox's displayed text as one bold 9-point chunk, or "----" when the text is null
 * or empty. Any other component type fails the cast with a ClassCastException.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Combobox;

public class DropdownListGenerator extends LeafITextElementGenerator
{ 
	public DropdownListGenerator()
	{
		setFont(HELVETICA_9_BLACK_BOLD);
	}

	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		Combobox combo = (Combobox)pComp;
		
		String text = combo.getText();
		if ((text == null) || (text.isEmpty()))
		{
			text = "----";
		}
		
		return new Chunk(text, getFont());
	}
}
