package com.fenterix.clerzk.misc;

/**
 * Represents a table cell in an header, content or footer row of a table.
 */
public interface TableCell<T> {

    String getAlign();

    int getColspan();

    int getRowspan();

    TableCellType getType();

    boolean isPlain();

    /**
     * The content type depends on getType: a String for PLAIN, a Table for NESTED_TABLE.
     */
    T getContent();

    boolean isInputElement();

}
