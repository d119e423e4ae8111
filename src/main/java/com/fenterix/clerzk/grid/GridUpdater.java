/*
 * Sends the bound grid back to its first page on rewind, but only when the grid is paged.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerzk.renderer.CompoundComponentUpdater;

import org.zkoss.zul.ext.Paginal;

public class GridUpdater implements CompoundComponentUpdater {
	
	private Grid _grid;
	
	public GridUpdater(Grid pGrid){
		_grid = pGrid;
	}

	@Override
	public void update() {

	}

	@Override
	public void rewind() {
		Paginal paginal = this._grid.getPaginal();
		if (paginal != null) {
			// Page indices start at zero, so 0 is the first page.
			paginal.setActivePage(0);
		}
	}

}
