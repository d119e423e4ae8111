/*
 * Keeps the cell's element and renderer as component attributes so the cell can redraw itself in
 * place. Detaching through either setParent(null) or setPage(null) drops the renderer attribute,
 * while the element stays.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.sw.elements.Element;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Page;
import org.zkoss.zul.Treecell;

public class UpdatableTreeCell extends Treecell {
	private static final String CLERZK_CELL_RENDERER = "clerzk.cell.renderer";
	private static final String CLERZK_VALUE = "clerzk.value";
	
	public UpdatableTreeCell(Element pValue) {
		setAttribute(CLERZK_VALUE, pValue);
	}
	
	public void setRenderer(CellRenderer pClerzkTCellRenderer) {
		setAttribute(CLERZK_CELL_RENDERER, pClerzkTCellRenderer);
	}
	
	/* 
	 * Necessary because detaching the tree passes either over {@link Treecell#setParent(null)}
	 * or {@link Treecell#setPage(null)}.
	 */
	@Override
	public void setParent(Component parent) {
		if (parent == null) {
			removeAttribute(CLERZK_CELL_RENDERER);
		}
		super.setParent(parent);
	}
	
	@Override
	public void setPage(Page page) {
		if (page == null) {
			removeAttribute(CLERZK_CELL_RENDERER);
		}
		super.setPage(page);
	}
	
	/**
	 * Reads both attributes back and hands them to the renderer, so setRenderer must have been
	 * called since the cell was last detached.
	 */
	public void update() {
		CellRenderer cr = (CellRenderer) getAttribute(CLERZK_CELL_RENDERER);
		Element value = (Element) getAttribute(CLERZK_VALUE);
		cr.render(this, value);
	}
}
