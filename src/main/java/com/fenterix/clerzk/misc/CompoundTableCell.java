/*
 * Table cell whose content is a list of child cells, grown through add and typed COMPOUND.
 */
package com.fenterix.clerzk.misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompoundTableCell extends AbstractTableCell<List<TableCell>> {

    /**
     * Starts as the shared immutable empty list; add swaps in an ArrayList on the first child, so
     * cells without children allocate nothing.
     */
    private List<TableCell> _children = Collections.emptyList();

    public CompoundTableCell(int pRowspan, int pColspan) {
        // Passing null as the value makes the alignment "left".
        super(null, pRowspan, pColspan);
    }

    public void add(TableCell pTableCell) {
        checkNonNull(pTableCell, "table cell");
        if (_children == Collections.EMPTY_LIST) {
            _children = new ArrayList<TableCell>(3);
        }
        _children.add(pTableCell);
    }

    @Override
    public List<TableCell> getContent() {
        return _children;
    }

    @Override
    public TableCellType getType() {
        return TableCellType.COMPOUND;
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {throw new IllegalArgumentException("Null " + pParamName + "not allowed");}
        return t;
    }
}
