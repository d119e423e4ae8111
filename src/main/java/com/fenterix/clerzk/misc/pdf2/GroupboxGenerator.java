/*
 * Renders a Groupbox as a single-column table. An optional caption row holds the caption label
 * followed by a horizontal rule, and then each visible child gets a padded row rendered through
 * the provider.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Groupbox;

public class GroupboxGenerator extends BranchITextElementGenerator
{
	@Override
	public Element generate(Component pComponent, PdfWriter pWriter)
	{
		Groupbox gb = (Groupbox)pComponent;
		PdfPTable table = buildStructuralTable(1);
		
		Caption caption = gb.getCaption();
		if (caption != null)
		{
			Phrase captionText = new Phrase();
			captionText.add(caption.getLabel());
			captionText.add(new LineSeparator());
			// Because it is added as a Phrase, this row takes the table's default-cell settings
			// and not the structural padding.
			table.addCell(captionText);
		}									
		
		for (Component c : getVisibleChildren(gb))
		{
			// The caption is already printed as the header row.
			if (c instanceof Caption)
			{
				continue;
			}
			PdfPCell cl = buildStructuralCell();
			cl.addElement(delveIntoComponent(c, pWriter));
			table.addCell(cl);
		}
		
		return table;
	}
}
