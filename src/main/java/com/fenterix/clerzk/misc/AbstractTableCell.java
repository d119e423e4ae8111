/*
 * Base for table cells that holds their row and column spans, alignment and input flag; subclasses
 * supply the type and the content.
 */
package com.fenterix.clerzk.misc;

public abstract class AbstractTableCell<T> implements TableCell<T> {

    protected int _rowspan;
    protected int _colspan;
    protected String _align;
    protected boolean _inputElement = false;

    protected AbstractTableCell(Object pValue, int pRowspan, int pColspan) {
        _colspan = pColspan;
        // Alignment follows the value's type: an Integer or Double gives "right", and anything
        // else, null included, gives "left".
        _align = pValue instanceof Number ? "right" : "left";
        _rowspan = pRowspan;
    }

    @Override
    public String getAlign() {
        return _align;
    }

    @Override
    public int getColspan() {
        return _colspan;
    }

    @Override
    public int getRowspan() {
        return _rowspan;
    }

	public boolean isInputElement() {
		return _inputElement;
	}

	public void setInputElement(boolean _inputElement) {
		this._inputElement = _inputElement;
	}
	
	@Override
	public boolean isPlain() {
		return getType() == TableCellType.PLAIN; 
	}
}
