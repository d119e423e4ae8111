/*
 * Renders only a Radio's label text as a phrase. The phrase font is set before the text is added,
 * so the label chunk takes that font.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Radio;

public class RadioGenerator extends LeafITextElementGenerator
{
	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		Phrase phrase = new Phrase();
		phrase.setFont(getFont());
		
		phrase.add(((Radio)pComp).getLabel());
		
		return phrase;
	}
}
