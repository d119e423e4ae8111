/*
 * Renders a component's children as a one-column iText table, one row per visible child, with each
 * child converted through delveIntoComponent. A child with the id __DEBUG_WINDOW is left out, and
 * a ZK Cell keeps its rowspan.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Cell;

public class VboxGenerator extends BranchITextElementGenerator {

	@Override
	public Element generate(Component pComponent, PdfWriter pWriter) {

		PdfPTable vtable = buildStructuralTable(1);
		
		for (Component c: pComponent.getChildren()) {
			// skip the debug window, if any
			if ("__DEBUG_WINDOW".equals(c.getId())
					|| !c.isVisible())
			{
				continue;
			}
			
			PdfPCell cell = buildStructuralCell();
			cell.addElement(delveIntoComponent(c, pWriter));
			// Any component other than a Cell spans a single row.
			cell.setRowspan(c instanceof Cell ? ((Cell) c).getRowspan() : 1);
			vtable.addCell(cell);
		}
		return vtable;
	}
}
