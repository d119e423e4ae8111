package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Box;

/**
 * Renders a box as a table with one column per visible child, or a single column when the box is
 * vertical. Components that are not a Box are treated as horizontal.
 */
public class PdfBoxGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        HtmlBasedComponent box = (HtmlBasedComponent) pComp;
        List<Component> children = box.getChildren();
        int columns = ((box instanceof Box) && ("VERTICAL".equalsIgnoreCase(((Box) box).getOrient()))) ? 1
                                                                                                       : children
                .size();
        // Hidden children remove a column but never below 1, because PdfPTable needs at least one
        // column (an empty box gets one too). In a vertical box the count is already 1, so this
        // loop changes nothing.
        for (Component child : children) {
            if (!child.isVisible() && columns > 1) {
                columns--;
            }
        }
        PdfPTable pdfTbl = new PdfPTable(Math.max(columns, 1));
        pdfTbl.getDefaultCell().setPadding(5);
        pdfTbl.getDefaultCell().setVerticalAlignment(Element.ALIGN_LEFT);
        pdfTbl.setHorizontalAlignment(Element.ALIGN_LEFT);

        float[] colWidth = new float[columns];
        int j = 0;
        for (Component comp : children) {
            if (!comp.isVisible()) {
                continue;
            }
            ClerzkRdfElement clerzkRdfElement = PdfRenderingHelper.get(checkNonNull(comp.getClass(), "component")).generate(comp, pWriter);
            // Every child takes one column, a Cell too (its colspan is not applied here); in a
            // vertical box all share the one column, as wide as the widest. Zero widths leave a
            // column at 0.
            int col = Math.min(j, columns - 1);
            colWidth[col] = Math.max(colWidth[col], clerzkRdfElement.getWidth());
            Element itextElement = clerzkRdfElement.getElement();
            if (itextElement instanceof PdfPCell) {
                pdfTbl.addCell((PdfPCell) itextElement);
            } else {
                PdfPCell cell = new PdfPCell();
                cell.setBorder(0);
                cell.addElement(itextElement);
                pdfTbl.addCell(cell);
            }
            j++;
        }

        // If any child reported a width, the table is locked to the summed widths. Otherwise it
        // fills 100% of the available width.
        final float totalWidth = sum(colWidth);
        if (totalWidth > 0) {
            pdfTbl.setTotalWidth(colWidth);
            pdfTbl.setLockedWidth(true);
        } else {
            pdfTbl.setWidthPercentage(100f);
        }

        // Reports the summed width plus 15 points. For example, columns of 60 and 40 report 115.
        return new ClerzkRdfElement(pdfTbl, totalWidth + 15);
    }

    /**
     * Sums all float values from given array
     */
    private static float sum(float[] pFloatValues) {
        float total = 0;
        for (float f : pFloatValues) {
            total += f;
        }
        return total;
    }

    /**
     * Throws IllegalArgumentException for null and otherwise returns the argument.
     */
    protected static <T> T checkNonNull(T t,
                                        String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName
                                                       + "not allowed");
        }
        return t;
    }

}
