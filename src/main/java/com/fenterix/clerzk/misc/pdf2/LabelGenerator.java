/*
 * Renders a Label's value as a phrase in this generator's font, which is plain 9-point Helvetica
 * unless changed.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Label;

public class LabelGenerator extends LeafITextElementGenerator
{
	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		return new Phrase(((Label)pComp).getValue(), getFont());
	}
}
