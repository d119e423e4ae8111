/*
 * Lays out a container's visible children as a single table row with one cell per child, weighted
 * by hflex and widened by a Cell's colspan.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Cell;

public class HboxGenerator extends BranchITextElementGenerator
{
	@Override
	public Element generate(Component pComponent, PdfWriter pWriter)
	{
		List<Component> visibleChildren = getVisibleChildren(pComponent);
		if (visibleChildren.isEmpty())
		{
			// nothing to lay out: no table of zero columns
			return new Chunk();
		}

		int columns = 0;
		for (Component child : visibleChildren)
		{
			// The column count is the sum of the colspans: two plain children plus a Cell with
			// colspan 3 give 5.
			columns += getColspan(child);
		}

		// Relative widths: hflex values "1" and "3" produce columns of 25% and 75%; a Cell's weight
		// is spread over the columns it spans.
		float[] relativeWidth = new float[columns];
		PdfPCell[] buildingBlocks = new PdfPCell[visibleChildren.size()];

		for (int i = 0, col = 0; i < buildingBlocks.length; ++i)
		{
			Component child = visibleChildren.get(i);
			int colspan = getColspan(child);
			
			for (int j = 0; j < colspan; ++j)
			{
				// For example, a child with hflex 2 followed by a Cell with hflex 1 spanning 2
				// gives widths 2, 0.5 and 0.5, so the first child gets two thirds of the row. The
				// cast makes the division fractional.
				relativeWidth[col++] = (float) getRelativeWidth(child) / colspan;
			}

			PdfPCell cell = buildStructuralCell();
			cell.addElement(delveIntoComponent(child, pWriter));
			cell.setColspan(colspan);
			
			buildingBlocks[i] = cell;
		}

		// The widths must be known before the table is created, so the cells were built first and
		// are only added now.
		PdfPTable table = buildStructuralTable(relativeWidth);
		for (PdfPCell buildingBlock : buildingBlocks)
		{
			table.addCell(buildingBlock);
		}

		return table;
	}

	private static int getColspan(Component pChild)
	{
		return pChild instanceof Cell ? ((Cell) pChild).getColspan() : 1;
	}
}
