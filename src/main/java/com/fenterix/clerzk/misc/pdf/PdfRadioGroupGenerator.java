/*
 * Renders a radio group as a full-width table of its children, with one per row when the
 * orientation is vertical and two per row otherwise. Each child is rendered by the generator that
 * PdfRenderingHelper registers for its exact class, then placed in a cell.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.Iterator;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Radiogroup;

public class PdfRadioGroupGenerator implements ITextElementGenerator {

    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        int columns = 1;
        Radiogroup rg = (Radiogroup)pComp;
        // Any orientation other than "vertical", in any letter case, gives two columns.
        if (!rg.getOrient().equalsIgnoreCase("VERTICAL")) {
            columns = 2;
        }

        PdfPTable pdfTbl = new PdfPTable(columns);
        pdfTbl.setWidthPercentage(100f);


        pdfTbl.getDefaultCell().setBorder(0);


        Component c;
        for(Iterator iterator = rg.getChildren().iterator(); iterator.hasNext(); ) {
            c = (Component)iterator.next();
            // A child whose class has no entry gets the void generator, whose empty chunk still
            // takes up a table cell.
            ClerzkRdfElement e = PdfRenderingHelper.get(checkNonNull(c.getClass(), "component")).generate(c, pWriter);
            PdfPCell cell = new PdfPCell();
            cell.setBorder(0);
            // A generator that already returns a PdfPCell keeps its own cell; any other element
            // goes inside a fresh borderless cell.
            if (e.getElement() instanceof PdfPCell) {
                pdfTbl.addCell((PdfPCell)e.getElement());
            } else {
                cell.addElement(e.getElement());
                pdfTbl.addCell(cell);
            }
        }
        // iText drops an incomplete last row: an odd radio of a horizontal group fills it out
        pdfTbl.completeRow();

        ClerzkRdfElement es = new ClerzkRdfElement();
        es.setElement(pdfTbl);
        return es;
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
