/*
 * The three kinds of table cell that a TableCell reports through getType.
 */
package com.fenterix.clerzk.misc;

public enum TableCellType {

    PLAIN, COMPOUND, NESTED_TABLE
}
