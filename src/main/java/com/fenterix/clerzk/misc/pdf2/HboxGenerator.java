package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.List;

import org.zkoss.zk.ui.Component;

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
		if (visibleChildren.isEmpty())
		{
			// nothing to lay out: no table of zero columns
			return new Chunk();
		}

		// Relative widths: hflex values "1" and "3" produce columns of 25% and 75%.
		float[] relativeWidth = new float[visibleChildren.size()];
		PdfPCell[] buildingBlocks = new PdfPCell[visibleChildren.size()];

		for (int i = 0; i < buildingBlocks.length; ++i)
		{
			Component child = visibleChildren.get(i);
			
			relativeWidth[i] = getRelativeWidth(child);

			PdfPCell cell = buildStructuralCell();
			// Every child, a Cell too, takes its one column.
			cell.addElement(delveIntoComponent(child, pWriter));
			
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
