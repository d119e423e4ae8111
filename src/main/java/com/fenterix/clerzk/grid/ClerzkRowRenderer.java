/*
 * A row renderer that is given its grid and reports its column count.
 */
package com.fenterix.clerzk.grid;

public interface ClerzkRowRenderer extends org.zkoss.zul.RowRenderer {

	public abstract void setGrid(Grid pGrid);

	public abstract int getColumnCount();

}
