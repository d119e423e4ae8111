/*
 * Renders a ZK Tabbox as a one-column iText table in which each visible tab adds two rows. The
 * first row holds the tab's label with a line drawn under it. The second holds a nested table that
 * places the visible children of the tab's linked panel side by side, one column each, with each
 * child converted through delveIntoComponent.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;

public class TabboxGenerator extends BranchITextElementGenerator {

	/**
	 * Vertical offset of the line drawn under each caption; it is negative by default.
	 */
	private float _lineOffset = -4.0F;
	
	public float getLineOffset() {
		return _lineOffset;
	}

	/**
	 * The setter takes an int, so only whole offsets can be set through it.
	 */
	public void setLineOffset(int pLineOffset) {
		_lineOffset = pLineOffset;
	}

	@Override
	public Element generate(Component pComp, PdfWriter pWriter) {

		Tabbox tabbox = (Tabbox) pComp;
		
		PdfPTable table = buildStructuralTable(1);
		
		for (Component c : tabbox.getTabs().getChildren()) {
			if (c.isVisible() && c instanceof Tab) {
				Tab tab = (Tab) c;
				Phrase caption = new Phrase(tab.getLabel());
				LineSeparator ls = new LineSeparator();
				ls.setOffset(_lineOffset);
				caption.add(ls);
				table.addCell(caption);
				
				// handle tabpanel
				List<Component> tabpanelComponents = getVisibleChildren(tab.getLinkedPanel());
				// Math.max keeps at least one column, so a panel with no visible children still
				// gets a valid table.
				PdfPTable tabpanelTable = buildStructuralTable(Math.max(tabpanelComponents.size(), 1));

				for (Component child : tabpanelComponents) {
					PdfPCell cell = buildStructuralCell();
					cell.addElement(delveIntoComponent(child, pWriter));
					tabpanelTable.addCell(cell);
				}
				table.addCell(tabpanelTable);
			}
		}
		return table;
	}
}
