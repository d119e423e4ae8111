/*
 * Turns a grid or listbox into an iText table. TableGenerator flattens the component into header
 * rows, an optional footer row and body rows of TableCells, and asPdfPTable lays them out. It
 * recurses through asPdfPCell and asCompoundPdfPCellElement for compound cells and nested tables.
 * While a table is built, its header and body rows record per-column widths in _maxWidthsSoFar.
 * Once all rows are added, a non-zero total fixes those widths on the table. The field is saved
 * and restored around each nested table, so it holds the widths of only one table at a time.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.clerzk.grid.Grid;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.clerzk.misc.CompoundTableCell;
import com.fenterix.clerzk.misc.Table;
import com.fenterix.clerzk.misc.TableCell;
import com.fenterix.clerzk.misc.TableGenerator;

import java.util.List;

import org.zkoss.zk.ui.Component;

public class PdfPTableGenerator implements ITextElementGenerator {

    /**
     * Widths in points for the columns of the table being built, indexed by column; each table
     * starts with a fresh zeroed array.
     */
    private float[] _maxWidthsSoFar;
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws DocumentException {
        // Only instances of the Grid or Listbox imported here get cell borders; any other table
        // component comes out borderless.
        return asPdfPTable(
                TableGenerator.generate(checkNonNull(pComp, "component")),
                pComp instanceof Grid || pComp instanceof Listbox);
    }

    private ClerzkRdfElement asPdfPTable(Table pTable, boolean pDrawBorders) throws DocumentException {
        // One width per column; a nested table measures its own and gives the outer ones back.
        float[] outerWidths = _maxWidthsSoFar;
        _maxWidthsSoFar = new float[pTable.getCols()];
        // PdfPTable needs at least one column, so a table reporting zero columns still gets one.
        // Its width array then has length zero, the total stays 0 and widths are never locked.
        PdfPTable pdfTbl = new PdfPTable(Math.max(pTable.getCols(), 1));
        pdfTbl.setWidthPercentage(100f);
        pdfTbl.getDefaultCell().setVerticalAlignment(Element.ALIGN_LEFT);
        pdfTbl.setHorizontalAlignment(Element.ALIGN_LEFT);

        //
        // Add header rows
        //
        int headerCount = 0;
        int footCount = 0;

        List<List<TableCell>> headers = pTable.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            headerCount = headers.size();
            for(List<TableCell> headerRow: headers) {
                addHeaderRow(pdfTbl, headerRow);
            }
        }

        //
        // Add footer row
        //
        List<TableCell> footers = pTable.getFooters();
        if (footers!= null && !footers.isEmpty()) {
            footCount = 1;
            // iText counts footer rows among the header rows, as the last of them. That is why the
            // footer is added straight after the headers and adds one to headerCount. Example: two
            // header rows plus a footer give setHeaderRows(3) and setFooterRows(1).
            headerCount++;
            addFooterRow(pdfTbl, footers);
        }

        // iText draws header and footer rows only above and below a body row, so an empty listing
        // keeps them as body rows.
        if (!pTable.getContent().isEmpty()) {
            pdfTbl.setHeaderRows(headerCount);
            pdfTbl.setFooterRows(footCount);
        }

        for(List<TableCell> row: pTable.getContent()) {
            addRow(pdfTbl, row, pDrawBorders);
        }

        // Widths are locked only when some cell measured a width. Otherwise the table keeps its
        // 100% width percentage and iText gives the columns equal shares.
        if (totalLength() > 0) {
            pdfTbl.setTotalWidth(_maxWidthsSoFar);
            pdfTbl.setLockedWidth(true);
        }
        // Hands the enclosing table its widths back after a nested call. The returned element is
        // built from the table alone, with no width passed.
        _maxWidthsSoFar = outerWidths;

        return new ClerzkRdfElement(pdfTbl);
    }

    /**
     * Sum of the recorded column widths, e.g. {40, 0, 25} gives 65; it is used only to tell
     * whether any width was measured.
     */
    private float totalLength() {
        float total = 0;
        for(float f: _maxWidthsSoFar) {
            total += f;
        }
        return total;
    }

    /**
     * Footer cells are gray and borderless whatever pDrawBorders says, and they record no column
     * widths. Each cell's content must be a String or the cast throws ClassCastException.
     */
    private void addFooterRow(PdfPTable pPdfTbl, List<TableCell> row) {
        PdfPCell cell;
        for(TableCell tcell: row) {
            cell = new PdfPCell();
            cell.setRowspan(tcell.getRowspan());
            cell.setColspan(tcell.getColspan());
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            cell.setPhrase(new Phrase((String) tcell.getContent(), PdfRenderingHelper.HELVETICA_8_BLACK));
            pPdfTbl.addCell(cell);
        }
    }

    private void addHeaderRow(PdfPTable pPdfTbl, List<TableCell> row) throws DocumentException {
        PdfPCell cell;
        // Each header cell sets the width at its place in the row (one step per cell, not by
        // colspan as in addRow), so a later header row overwrites an earlier one.
        int j = 0;
        for(TableCell tcell: row) {
            cell = new PdfPCell();
            cell.setRowspan(tcell.getRowspan());
            cell.setColspan(tcell.getColspan());
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(BaseColor.BLACK);
            Chunk chunk = new Chunk((String) tcell.getContent(), PdfRenderingHelper.getHeaderFont());
            cell.setPhrase(new Phrase(chunk));
            // Width is the rendered text width plus 15 points of padding, e.g. a 60-point caption
            // reserves 75. The header sets the value outright, and a body row can only widen it
            // afterwards.
            _maxWidthsSoFar[j] =  chunk.getWidthPoint() + 15;
            pPdfTbl.addCell(cell);
            j++;
        }
    }

    /**
     * i tracks the first column each cell covers and advances by colspan. A cell spanning columns
     * 0 and 1 records its width on column 0, and the next cell lands on column 2. Across body rows
     * a column width only grows.
     */
    private void addRow(PdfPTable pPdfTbl, List<TableCell> row, boolean pDrawBorders) throws DocumentException {
        int i = 0;
        for(TableCell tcell: row) {
            ClerzkRdfElement cell = asPdfPCell(tcell, pDrawBorders);
            pPdfTbl.addCell((PdfPCell)cell.getElement());
            if (_maxWidthsSoFar[i] < cell.getWidth()) {
                _maxWidthsSoFar[i] = cell.getWidth();
            }
            i += tcell.getColspan();
        }
    }

    /**
     * Builds the inline element for one child of a compound cell. Plain text becomes a Chunk, bold
     * for input elements, and a nested table is built through asPdfPTable. A compound child throws
     * UnsupportedOperationException, so compound cells nest only one level deep.
     */
    private ClerzkRdfElement asCompoundPdfPCellElement(TableCell tcell, boolean pDrawBorders) throws DocumentException {
        ClerzkRdfElement e = null;
        switch (tcell.getType()) {
            case PLAIN: {
                e = new ClerzkRdfElement(new Chunk((String)tcell.getContent(),
                        (tcell.isInputElement()? PdfRenderingHelper.HELVETICA_8_BLACK_BOLD: PdfRenderingHelper.HELVETICA_8_BLACK)));
                break;
            }
            case COMPOUND: {
                throw new UnsupportedOperationException();
            }
            case NESTED_TABLE: {
                e = asPdfPTable((Table)tcell.getContent(), pDrawBorders);
                break;
            }
        }
        return e;
    }
    /**
     * Wraps one body cell and keeps its row and column spans. Without pDrawBorders, iText's
     * default cell border is removed.
     */
    private ClerzkRdfElement asPdfPCell(TableCell tcell, boolean pDrawBorders) throws DocumentException {
        PdfPCell cell = new PdfPCell();
        cell.setRowspan(tcell.getRowspan());
        cell.setColspan(tcell.getColspan());

        if (!pDrawBorders) {
            cell.setBorder(Rectangle.NO_BORDER);
        }
        
        switch (tcell.getType()) {
            case PLAIN: {
                cell.setPhrase(new Phrase((String)tcell.getContent(),
                        (tcell.isInputElement()? PdfRenderingHelper.HELVETICA_8_BLACK_BOLD: PdfRenderingHelper.HELVETICA_8_BLACK)));
                break;
            }
            case COMPOUND: {
                // The children of a compound cell are joined into one Phrase, so they flow inline
                // inside a single PdfPCell.
                CompoundTableCell ctc = (CompoundTableCell)tcell;
                Phrase phrase = new Phrase();
                for(TableCell childCell: ctc.getContent()) {
                    phrase.add(asCompoundPdfPCellElement(childCell, pDrawBorders).getElement());
                }
                cell.addElement(phrase);
                break;
            }
            case NESTED_TABLE: {
                // addElement puts the cell in iText's composite mode, unlike setPhrase in the
                // plain case, so the nested table sits in the cell as a block element rather than
                // as text.
                cell.addElement(asPdfPTable((Table)tcell.getContent(), pDrawBorders).getElement());
                break;
            }

        }

        return new ClerzkRdfElement(cell);

    }


    /**
     * Returns its argument so the check can sit inline, as in generate; a null throws
     * IllegalArgumentException naming the parameter.
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
