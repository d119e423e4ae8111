/*
 * Converts ZK grids and listboxes, including the project's own Grid and Listbox subclasses, into a
 * Table made of header rows, content rows and one row of footer cells. generate picks a converter
 * by runtime type. The subclass converters read every model element through the renderer's
 * per-column renderers. The plain converters walk the rendered rows or items and turn each child
 * component into a TableCell through toCell. toCell calls back into the table converters for
 * nested grids and listboxes, wrapping their result as a NestedTable, so nesting can go to any
 * depth. Hidden columns are dropped by matching each cell's column position against the positions
 * of invisible column headers; the class keeps no state between calls.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.grid.Grid;
import com.fenterix.clerzk.grid.RowRenderer;
import com.fenterix.clerzk.lb.CellRenderer;
import com.fenterix.clerzk.lb.LItemRenderer;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Auxhead;
import org.zkoss.zul.Auxheader;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Foot;
import org.zkoss.zul.Footer;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listfoot;
import org.zkoss.zul.Listfooter;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Row;
import org.zkoss.zul.impl.FooterElement;
import org.zkoss.zul.impl.HeaderElement;
import org.zkoss.zul.impl.HeadersElement;
import org.zkoss.zul.impl.InputElement;

/**
 * Utility class to generate a renderable table based on a ZK component.
 */
public final class TableGenerator
{

	/**
	 * The project Grid and Listbox are subclasses of the ZK ones, because their converters hand
	 * them to gridAsTable and lbAsTable; they must therefore be tested first, or the ZK branches
	 * would catch them.
	 */
	public static Table generate(Component pSource)
	{
		Table result;

		if (pSource instanceof Grid)
		{
			result = mdgridAsTable((Grid)pSource);
		}
		else
		if (pSource instanceof org.zkoss.zul.Grid)
		{
			result = gridAsTable((org.zkoss.zul.Grid)pSource);
		}
		else
		if (pSource instanceof Listbox)
		{
			result = mdlbAsTable((Listbox)pSource);
		}
		else
		if (pSource instanceof org.zkoss.zul.Listbox)
		{
			result = lbAsTable((org.zkoss.zul.Listbox)pSource);
		}
		else
		{
			throw new IllegalArgumentException("Not suitable for renderization: "+pSource);
		}

		return result;
	}

	/**
	 * Builds one row per model element by asking the renderer's column renderers directly, when
	 * the renderer is a RowRenderer; each model element must be an Element. With any other
	 * renderer (e.g. a CompoundRowRenderer) the rendered rows are walked instead.
	 */
	public static Table mdgridAsTable(Grid pGrid)
	{
		if (!(pGrid.getRowRenderer() instanceof RowRenderer))
		{
			return gridAsTable(pGrid);
		}

		// Headers and footers come from components, while content comes from the model, so every
		// model element yields a row whether or not a Row component exists for it.
		List<List<TableCell>> headers = header2cell(pGrid.getHeads());
		Foot foot = pGrid.getFoot();
		List<TableCell> footers = (foot == null ? Collections.EMPTY_LIST : footer2cell(foot.getChildren()));

		ListModel lm = pGrid.getModel();
		RowRenderer renderer = (RowRenderer)pGrid.getRowRenderer();
		int columnCount = renderer.getColumnCount();

		List<List<TableCell>> content = new ArrayList<List<TableCell>>(lm.getSize());
		// Hidden positions are taken from the Column children, and the renderer column index j is
		// matched against them, so renderer column j is treated as the j-th Column.
		List<Integer> nonVisibleColIndex = getNonVisibleColIndex(pGrid);

		for (int i = 0; i < lm.getSize(); i++)
		{
			Object value = lm.getElementAt(i);

			List<TableCell> cells = new ArrayList<TableCell>(columnCount);

			for (int j = 0; j < columnCount; j++)
			{
				if (!nonVisibleColIndex.contains(j))
				{
					// getLiteral gives the displayed text and getValue the underlying value of the
					// 1x1 cell.
					LiteralValue lv = renderer.getColRenderer(j).getLiteralValue((Element)value);
					cells.add(new PlainTableCell(lv.getLiteral(), lv.getValue(), 1, 1));
				}
			}

			content.add(cells);
		}

		return new Table(headers, content, footers);
	}

	/**
	 * Returns the 0-based positions of invisible Column children. For example, visible, hidden,
	 * visible gives [1]. With no Columns it returns an immutable empty list, which callers only
	 * query with contains.
	 */
	private static List<Integer> getNonVisibleColIndex(org.zkoss.zul.Grid pGrid)
	{
		List<Integer> nonVisibleCols = Collections.emptyList();
		Columns columns = pGrid.getColumns();

		if (columns != null)
		{
			nonVisibleCols = new ArrayList<Integer>(3);
			int cnt = 0;
			for (Iterator it = columns.getChildren().iterator(); it.hasNext(); cnt++)
			{
				Column col = (Column)it.next();
				if (!col.isVisible())
				{
					nonVisibleCols.add(cnt);
				}
			}
		}

		return nonVisibleCols;
	}

	/**
	 * Same as the grid version, but over the Listhead children, taking any Component child and
	 * using only its visibility.
	 */
	private static List<Integer> getNonVisibleColIndex(org.zkoss.zul.Listbox pListbox)
	{
		Listhead lh = pListbox.getListhead();
		List<Integer> nonVisibleCols = Collections.emptyList();

		if (lh != null)
		{
			nonVisibleCols = new ArrayList<Integer>(3);
			int cnt = 0;
			for (Iterator it = lh.getChildren().iterator(); it.hasNext(); cnt++)
			{
				Component col = (Component)it.next();
				if (!col.isVisible())
				{
					nonVisibleCols.add(cnt);
				}
			}
		}

		return nonVisibleCols;
	}

	/**
	 * The renderer is switched inactive for the whole read. The finally block switches it back
	 * even if a cell renderer throws. A renderer other than an LItemRenderer (e.g. a
	 * CompoundLItemRenderer) sends the listbox to the item-walking path.
	 */
	public static Table mdlbAsTable(Listbox pClerzkListbox)
	{
		if (!(pClerzkListbox.getItemRenderer() instanceof LItemRenderer))
		{
			return lbAsTable(pClerzkListbox);
		}

		List<List<TableCell>> headers = header2cell(pClerzkListbox.getHeads());
		Listfoot lf = pClerzkListbox.getListfoot();
		List<TableCell> footers = (lf == null ? Collections.EMPTY_LIST : footer2cell(lf.getChildren()));

		ListModel lm = pClerzkListbox.getModel();
		LItemRenderer renderer = (LItemRenderer)pClerzkListbox.getItemRenderer();
		int columnCount = renderer.getColumnCount();

		List<List<TableCell>> content = new ArrayList<List<TableCell>>(lm.getSize());

		try
		{
			renderer.setActive(false);
			List<Integer> nonVisibleColIndex = getNonVisibleColIndex(pClerzkListbox);

			for (int i = 0; i < lm.getSize(); i++)
			{
				Object value = lm.getElementAt(i);

				List<TableCell> cells = new ArrayList<TableCell>(columnCount);

				for (int j = 0; j < columnCount; j++)
				{
					if (!nonVisibleColIndex.contains(j))
					{
						CellRenderer crj = renderer.getCellRenderer(j);
						LiteralValue lv = crj.getLiteralValue((Element)value);
						cells.add(new PlainTableCell(lv.getLiteral(), lv.getValue(), 1, 1));
					}
				}
				content.add(cells);
			}
		}
		finally
		{
			renderer.setActive(true);
		}

		return new Table(headers, content, footers);
	}

	/**
	 * Only items that exist as Listitem components contribute. Each Listcell counts as one column
	 * position regardless of any span.
	 */
	public static Table lbAsTable(org.zkoss.zul.Listbox lb)
	{
		List<List<TableCell>> content = new ArrayList<List<TableCell>>();
		List<Integer> nonVisibleColIndex = getNonVisibleColIndex(lb);

		for (Iterator it = lb.getItems().iterator(); it.hasNext();)
		{
			Component item = (Component)it.next();
			List<TableCell> cells = new ArrayList<TableCell>();

			int cnt = 0;
			for (Iterator childIt = ((Listitem)item).getChildren().iterator(); childIt.hasNext(); ++cnt)
			{
				Component cellComponent = (Component)childIt.next();

				if (!nonVisibleColIndex.contains(cnt))
				{
					cells.add(toCell(cellComponent));
				}
			}

			// An item whose cells are all hidden, or that has no children, is left out rather than
			// kept as an empty row.
			if (!cells.isEmpty())
			{
				content.add(cells);
			}
		}

		Listfoot foot = lb.getListfoot();
		// The raw footer children go to footer2cell, which casts each one to FooterElement.
		List footers = (foot == null ? Collections.EMPTY_LIST : foot.getChildren());

		return new Table(header2cell(lb.getHeads()), content, footer2cell(footers));
	}

	public static Table gridAsTable(org.zkoss.zul.Grid pGrid)
	{
		List<List<TableCell>> content = new ArrayList<List<TableCell>>();
		List<Integer> nonVisibleColIndex = getNonVisibleColIndex(pGrid);

		for (Iterator it = pGrid.getRows().getChildren().iterator(); it.hasNext();)
		{
			Component row = (Component)it.next();
			List<TableCell> cells = new ArrayList<TableCell>();

			int cnt = 0;
			for (Component cellComponent : ((Row)row).getChildren())
			{
				// For example, a Cell with colspan 2 followed by a Label: the Cell is tested as
				// column 0 and the Label as column 2, so hiding column 1 drops neither of them.
				if (!nonVisibleColIndex.contains(cnt))
				{
					cells.add(toCell(cellComponent));
				}
			
				// Advanced after the check, by the cell's colspan, so skipped cells still count
				// toward the column position.
				cnt += (cellComponent instanceof Cell) ? ((Cell)cellComponent).getColspan() : 1;
			}

			if (!cells.isEmpty())
			{
				content.add(cells);
			}
		}

		Foot foot = pGrid.getFoot();
		List footers = (foot == null ? Collections.EMPTY_LIST : foot.getChildren());

		return new Table(header2cell(pGrid.getHeads()), content, footer2cell(footers));
	}

	/**
	 * Each visible HeadersElement (such as Columns or Listhead) or visible Auxhead yields one
	 * header row, in collection order. HeadersElement labels become 1x1 cells, while Auxheaders
	 * keep their own rowspan and colspan. Objects of other types, and groups with no visible
	 * children, add no row. Null or empty input returns an immutable empty list.
	 */
	public static List<List<TableCell>> header2cell(Collection pHeaders)
	{
		if (pHeaders == null || pHeaders.isEmpty())
		{
			return Collections.emptyList();
		}

		List<List<TableCell>> headers = new ArrayList<List<TableCell>>();

		for (Iterator it = pHeaders.iterator(); it.hasNext();)
		{
			Object header = it.next();
			List<TableCell> cells = new ArrayList<TableCell>();

			if (header instanceof HeadersElement)
			{
				HeadersElement he = (HeadersElement)header;
				if (!he.isVisible())
				{
					continue;
				}

				for (Iterator childIt = he.getChildren().iterator(); childIt.hasNext();)
				{
					Component child = (Component)childIt.next();
					// Every child of a HeadersElement is cast to HeaderElement, so any other child
					// type throws ClassCastException.
					HeaderElement helement = (HeaderElement)child;
					if (helement.isVisible())
					{
						cells.add(new PlainTableCell(helement.getLabel(), helement.getLabel(), 1, 1));
					}
				}
			}


			if (header instanceof Auxhead)
			{
				Auxhead ah = (Auxhead)header;
				if (!ah.isVisible())
				{
					continue;
				}

				for (Iterator childIt = ah.getChildren().iterator(); childIt.hasNext();)
				{
					Component child = (Component)childIt.next();
					Auxheader auxheader = (Auxheader)child;
					if (auxheader.isVisible())
					{
						cells.add(new PlainTableCell(auxheader.getLabel(), auxheader.getLabel(), auxheader.getRowspan(), auxheader.getColspan()));
					}
				}
			}

			if (!cells.isEmpty())
			{
				headers.add(cells);
			}
		}

		return headers;
	}

	/**
	 * One 1x1 cell per visible footer of a visible column. A non-empty label is used as is.
	 * Otherwise the text of visible direct Label and input children is joined, each followed by a
	 * space: a Label "Total" and an input showing "12" give "Total 12 ".
	 */
	public static List<TableCell> footer2cell(Collection pFooters)
	{
		if (pFooters == null || pFooters.isEmpty())
		{
			return Collections.emptyList();
		}

		List<TableCell> footers = new ArrayList<TableCell>();

		for (Iterator it = pFooters.iterator(); it.hasNext();)
		{
			FooterElement footer = (FooterElement)it.next();
			// A Footer is checked against its Column and a Listfooter against its Listheader. Any
			// other FooterElement kind is filtered only by its own visibility.
			Component column = (footer instanceof Footer) ? ((Footer)footer).getColumn() : (footer instanceof Listfooter) ? ((Listfooter)footer).getListheader() : null;
			if (!footer.isVisible() || (column != null && !column.isVisible()))
			{
				continue;//hidden cell, or cell of a hidden column
			}
			
			String lbl = footer.getLabel();
			Object cellValue = null;

			if (lbl == null || lbl.isEmpty())
			{
				StringBuilder sb = new StringBuilder();

				for (Iterator lblIt = footer.getChildren().iterator(); lblIt.hasNext();)
				{
					Component node = (Component)lblIt.next();
					if (!node.isVisible())
					{
						continue;
					}

					if (node instanceof Label)
					{
						String value = ((Label)node).getValue();
						if (value != null)
						{
							sb.append(value).append(' ');
						}

						// The cell value comes from the first visible Label or input that supplies
						// a non-null value. A Label with a null value leaves the slot open for a
						// later child, and for an input the raw typed value is used, not its text.
						if (cellValue == null)
						{
							cellValue = value;
						}
					}
					else
					if (node instanceof InputElement)
					{
						if (cellValue == null)
						{
							cellValue = ((InputElement)node).getRawValue();
						}

						sb.append(((InputElement)node).getText()).append(' ');
					}
				}

				// The trailing space after the last part is kept. With no visible Label or input
				// children, the text becomes an empty string and the value stays null.
				lbl = sb.toString();
			}

			footers.add(new PlainTableCell(lbl, cellValue, 1, 1));
		}

		return footers;
	}

	/**
	 * A ZK Cell passes its spans on. An empty Cell yields empty text with those spans, and a
	 * single child inherits them. Several children become a CompoundTableCell that carries the
	 * spans, with each child 1x1. Any other component becomes a 1x1 cell.
	 */
	public static TableCell toCell(Component pCompoundComponent)
	{
		if (pCompoundComponent instanceof Cell)
		{
			Cell zcell = (Cell)pCompoundComponent;
			int rowspan = zcell.getRowspan();
			int colspan = zcell.getColspan();

			List<Component> children = zcell.getChildren();
			if (children == null || children.isEmpty())
			{
				return new PlainTableCell("", null, rowspan, colspan);
			}

			if (children.size() == 1)
			{
				// Arguments go in the order the three-argument overload declares, colspan before
				// rowspan.
				return toCell(children.get(0), colspan, rowspan);
			}
			else
			{
				CompoundTableCell ctc = new CompoundTableCell(rowspan, colspan);
				for (Component child : children)
				{
					ctc.add(toCell(child, 1, 1));
				}

				return ctc;
			}
		}

		return toCell(pCompoundComponent, 1, 1);
	}

	/**
	 * Subclass checks again come before their ZK base classes. Labels keep the same string as text
	 * and value. Inputs use the display text and the raw value and are flagged as input cells.
	 * Grids and non-select listboxes become nested tables.
	 */
	public static TableCell toCell(Component pComponent, int pColspan, int pRowspan)
	{
		TableCell cell;

		if (pComponent instanceof Label)
		{
			String label = ((Label)pComponent).getValue();
			cell = new PlainTableCell(label, label, pRowspan, pColspan);
		}
		else
		if (pComponent instanceof InputElement)
		{
			PlainTableCell ptc = new PlainTableCell(((InputElement)pComponent).getText(), ((InputElement)pComponent).getRawValue(), pRowspan, pColspan);
			ptc.setInputElement(true);
			cell = ptc;
		}
		else
		if (pComponent instanceof Listbox)
		{
			cell = mdlbAsCell((Listbox)pComponent, pRowspan, pColspan);
		}
		else
		if (pComponent instanceof org.zkoss.zul.Listbox)
		{
			org.zkoss.zul.Listbox lb = (org.zkoss.zul.Listbox)pComponent;
			
			// A listbox in select mold is shown as a drop-down, so only the selected item's label
			// is kept, or "" when nothing is selected.
			if ("select".equalsIgnoreCase(pComponent.getMold()))
			{
				String selectedItem = "";
				Listitem li = ((org.zkoss.zul.Listbox)pComponent).getSelectedItem();

				if (li != null)
				{
					selectedItem = li.getLabel();
				}

				cell = new PlainTableCell(selectedItem, selectedItem, pRowspan, pColspan);
			}
			else
			{
				cell = lbAsCell(lb, pRowspan, pColspan);
			}
		}
		else
		if (pComponent instanceof Grid)
		{
			cell = mdgridAsCell((Grid)pComponent, pRowspan, pColspan);
		}
		else
		if (pComponent instanceof org.zkoss.zul.Grid)
		{
			cell = gridAsCell((org.zkoss.zul.Grid)pComponent, pRowspan, pColspan);
		}
		else
		{
			// Any other component is flattened to text through toString and has no cell value.
			cell = new PlainTableCell(toString(pComponent), null, pRowspan, pColspan);
		}

		return cell;
	}

	/**
	 * Concatenates a Listcell's own label, then the text of Labels, inputs and listbox selections
	 * in child order, each followed by a space. Children of those components are not visited, and
	 * visibility is not checked.
	 */
	private static String toString(Component pComponent)
	{
		StringBuilder sb = new StringBuilder(pComponent instanceof Listcell ? ((Listcell)pComponent).getLabel() : "");

		for (Iterator it = pComponent.getChildren().iterator(); it.hasNext();)
		{
			Component child = (Component)it.next();
			toString(child, sb);
		}

		return sb.toString();
	}

	/**
	 * Recursion descends only through components that are not a Label, input or listbox. A listbox
	 * with no selection adds nothing.
	 */
	private static void toString(Component pComponent, StringBuilder pSB)
	{
		if (pComponent instanceof Label)
		{
			pSB.append(((Label)pComponent).getValue()).append(' ');
		}
		else
		if (pComponent instanceof InputElement)
		{
			pSB.append(((InputElement)pComponent).getText()).append(' ');
		}
		else
		if (pComponent instanceof org.zkoss.zul.Listbox)
		{
			Listitem li = ((org.zkoss.zul.Listbox)pComponent).getSelectedItem();
			if (li != null)
			{
				pSB.append(li.getLabel()).append(' ');
			}
		}
		else
		{
			for (Iterator it = pComponent.getChildren().iterator(); it.hasNext();)
			{
				Component child = (Component)it.next();
				toString(child, pSB);
			}
		}
	}

	/**
	 * These four wrappers give a nested table a null value and the caller's spans. Calling them
	 * from toCell is what makes nested tables recursive.
	 */
	public static TableCell mdgridAsCell(Grid pGrid, int pRowspan, int pColspan)
	{
		return new NestedTable(mdgridAsTable(pGrid), null, pRowspan, pColspan);
	}

	public static TableCell gridAsCell(org.zkoss.zul.Grid pGrid, int pRowspan, int pColspan)
	{
		return new NestedTable(gridAsTable(pGrid), null, pRowspan, pColspan);
	}

	public static TableCell lbAsCell(org.zkoss.zul.Listbox lb, int pRowspan, int pColspan)
	{
		return new NestedTable(lbAsTable(lb), null, pRowspan, pColspan);
	}

	public static TableCell mdlbAsCell(Listbox lb, int pRowspan, int pColspan)
	{
		return new NestedTable(mdlbAsTable(lb), null, pRowspan, pColspan);
	}
}
