/*
 * Shows the values that a resource has under a property path as a Listbox. For each rendered
 * element it builds a list whose model is a collection derived by following the path's properties
 * from that element. The list items are drawn by the cell renderers given to the constructor. The
 * constructors differ only in how the base class gets its path (a RelativePath or a URIRef array)
 * and how literals are formatted; every one stores the cell renderer array as given.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedCollection;
import com.fenterix.clerk.pfe.api.var.path.PathFromResource;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerk.pfe.api.var.path.ValuePath;
import com.fenterix.clerzk.lb.CellRenderer;
import com.fenterix.clerzk.lb.LItemRenderer;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.RelativePathRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

/**
 * Renderer for Collections/Multiple values of a Resource.
 * 
 */
public class MultiplePropertyRenderer extends AbstractColPropertyRenderer<Listbox> {

	/**
	 * Cell renderers for the columns of each list item; the same array is handed to a new
	 * LItemRenderer for every listbox created.
	 */
	private CellRenderer[] _cellRenderer;

	public MultiplePropertyRenderer(Container pContainer, RelativePath pPath, CellRenderer[] pCellRenderer) {
		super(pContainer, pPath);
		_cellRenderer = pCellRenderer;
	}

	public MultiplePropertyRenderer(Container pContainer, URIRef[] pProperties, CellRenderer[] pCellRenderer) {
		super(pContainer, pProperties);
		_cellRenderer = pCellRenderer;
	}

	public MultiplePropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath,
			CellRenderer[] pCellRenderer) {
		super(pLiteralRenderer, pContainer, pPath);
		_cellRenderer = pCellRenderer;
	}

	public MultiplePropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef[] pProperties,
			CellRenderer[] pCellRenderer) {
		super(pLiteralRenderer, pContainer, pProperties);
		_cellRenderer = pCellRenderer;
	}

	public MultiplePropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath,
			CellRenderer[] pCellRenderer) {
		super(pFormat, pContainer, pPath);
		_cellRenderer = pCellRenderer;
	}

	public MultiplePropertyRenderer(Format pFormat, Container pContainer, URIRef[] pProperties,
			CellRenderer[] pCellRenderer) {
		super(pFormat, pContainer, pProperties);
		_cellRenderer = pCellRenderer;
	}

	@Override
	protected Listbox _createComponent(Element pValue) {
		try {
			Listbox lb = new Listbox();
			RelativePathRenderer pr = getPropertyRenderer();
			// The path starts at the rendered element pValue and follows the same properties as
			// the property renderer, so each list shows that element's own values.
			ValuePath refProvider = new ValuePath(new PathFromResource(pValue, pr.getPath().getProperties()));
			// The collection is derived within the property renderer's container, so the list
			// contents come from that container.
			lb.setModelVar((Variable) new DerivedCollection("", pr.getContainer(), refProvider));
			lb.setRenderer(new LItemRenderer(_cellRenderer));
			// afterCompose runs last, once both the model variable and the item renderer are in
			// place.
			lb.afterCompose();
			return lb;
		} catch (Exception e) {
			// Any exception from building the list is rethrown unchecked, because _createComponent
			// declares no checked exceptions.
			throw new RuntimeException("Shouldn't happen", e);
		}
	}

	@Override
	protected void specificRender(Listbox pListbox, Element pValue) {
	}
}
