/*
 * A table cell of plain text, typed PLAIN. A null text is stored as an empty string, so getContent
 * never returns null.
 */
package com.fenterix.clerzk.misc;

public class PlainTableCell extends AbstractTableCell<String> {

    private String _text;

    public PlainTableCell(String pText, Object pValue, int pRowspan, int pColspan) {
        super(pValue, pRowspan, pColspan);
        _text = pText == null ? "" : pText;
    }

    @Override
    public String getContent() {
        return _text;
    }

    @Override
    public TableCellType getType() {
        return TableCellType.PLAIN;
    }
}
