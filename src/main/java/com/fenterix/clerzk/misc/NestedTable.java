/*
 * A table cell whose content is a whole Table, typed NESTED_TABLE. Value and spans go to
 * AbstractTableCell, and the nested table is kept as given.
 */
package com.fenterix.clerzk.misc;

public class NestedTable extends AbstractTableCell<Table> {

    private Table _nestedTable;

    public NestedTable(Table pNestedTable, Object pValue, int pRowspan, int pColspan) {
        super(pValue, pRowspan, pColspan);
        _nestedTable = pNestedTable;
    }

    @Override
    public Table getContent() {
        return _nestedTable;
    }

    @Override
    public TableCellType getType() {
        return TableCellType.NESTED_TABLE;
    }
}
