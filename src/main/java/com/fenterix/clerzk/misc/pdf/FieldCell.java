/*
 * Places a prepared form field on the page once iText lays out the table cell that carries this
 * event. The widget rectangle starts at the cell's bottom-left corner and spans the cell's full
 * height. Its width is the one given at construction, not the cell's width. The field is then
 * added to the writer as an annotation.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfWriter;

import org.slf4j.LoggerFactory;

/**
 * Cell wrapper for a form field
 */
public class FieldCell implements PdfPCellEvent {

    private PdfFormField _formField;

    private PdfWriter _pdfWriter;

    /**
     * Widget width in points, kept apart from the column width the table assigns.
     */
    private float _width;

    public FieldCell(PdfFormField formField,
                     float width,
                     PdfWriter writer) {
        _formField = formField;
        _width = width;
        _pdfWriter = writer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cellLayout(PdfPCell cell,
                           Rectangle rect,
                           PdfContentByte[] canvas) {
        try {
            // Nothing is drawn on the canvases: they hold the lines of the whole table.
            _formField
                    .setWidget(new Rectangle(rect.getLeft(),
                                             rect.getBottom(),
                                             rect.getLeft() + _width,
                                             rect.getTop()),
                               PdfAnnotation.HIGHLIGHT_NONE);
            _pdfWriter.addAnnotation(_formField);
        } catch (Exception e) {
            // Failures are logged and swallowed, so the PDF is still written, only without this
            // field.
            LoggerFactory.getLogger(FieldCell.class).error(e.getMessage(), e);
        }
    }


}
