/*
 * Holds a table as header rows, content rows and one footer row of cells, keeping the lists as
 * given. It can report the table's width in columns.
 */
package com.fenterix.clerzk.misc;

import java.util.List;

public class Table {

    private List<List<TableCell>> _headers;
    private List<TableCell> _footers;
    private List<List<TableCell>> _content;

    /**
     * Creates a table from its header rows, content rows and footer cells.
     */
    public Table(List<List<TableCell>> pHeaders, List<List<TableCell>> pContent, List<TableCell> pFooters) {
        _headers = pHeaders;
        _content = pContent;
        _footers = pFooters;
    }

    public List<List<TableCell>> getContent() {
        return _content;
    }

    public List<TableCell> getFooters() {
        return _footers;
    }

    public List<List<TableCell>> getHeaders() {
        return _headers;
    }

    /**
     * The width is the largest sum of colspans over header and content rows; footers and rowspans
     * are not counted. For example, a header of colspans 1 and 2 gives 3, and a content row of
     * four single cells gives 4, so the result is 4. A null header list is skipped, but the
     * content list must not be null.
     */
    public int getCols() {
        int max = 0;
        if (_headers != null && !_headers.isEmpty()) {
            for (List<TableCell> headerRow : _headers) {
                int aux = 0;
                for (TableCell tcell : headerRow) {
                    aux += tcell.getColspan();
                }
                max = Math.max(max, aux);
            }
        }
        for (List<TableCell> row : _content) {
            int aux = 0;
            for (TableCell tcell : row) {
                aux += tcell.getColspan();
            }
            max = Math.max(max, aux);
        }
        return max;
    }
}
