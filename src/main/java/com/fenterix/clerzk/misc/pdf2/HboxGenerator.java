package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Cell;

/**
 * Renders visible children side by side in a single row, with column widths taken from each
 * child's hflex weight.
 */
public class HboxGenerator extends BranchITextElementGenerator
{
	@Override
	public Element generate(Component pComponent, PdfWriter pWriter)
	{
		List<Component> visibleChildren = getVisibleChildren(pComponent);

		// Relative widths: hflex values "1" and "3" produce columns of 25% and 75%.
		float[] relativeWidth = new float[visibleChildren.size()];
		PdfPCell[] buildingBlocks = new PdfPCell[visibleChildren.size()];

		for (int i = 0; i < buildingBlocks.length; ++i)
		{
			Component child = visibleChildren.get(i);
			
			relativeWidth[i] = getRelativeWidth(child);

			PdfPCell cell = buildStructuralCell();
			cell.addElement(delveIntoComponent(child, pWriter));
			// A Cell keeps its colspan; every other child takes one column.
			cell.setColspan(child instanceof Cell ? ((Cell) child).getColspan() : 1);
			
			buildingBlocks[i] = cell;
		}

		PdfPTable table = buildStructuralTable(relativeWidth);
		for (PdfPCell buildingBlock : buildingBlocks)
		{
			table.addCell(buildingBlock);
		}

		return table;
	}
}
