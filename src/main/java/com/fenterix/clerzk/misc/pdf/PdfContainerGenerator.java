/*
 * Lays out a ZK container's visible children side by side as cells of a single table row. Each
 * child is built by the generator found for its class. Tab strips are not drawn; their tabs are
 * kept in this instance, so that a later tab-panels container can head each panel with the
 * matching tab's label. The reported width is the sum of the children's widths.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Tabpanels;
import org.zkoss.zul.Tabs;
import org.zkoss.zul.impl.LabelElement;

public class PdfContainerGenerator implements ITextElementGenerator {

    /**
     * Tabs of the last Tabs container seen. Only the Tabs branch sets it, so a Tabpanels must be
     * generated through this same instance after its Tabs.
     */
    private List _tabs;

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        HtmlBasedComponent ctn = (HtmlBasedComponent) pComp;
        List<Component> children = ctn.getChildren();
        if (ctn instanceof Tabs) {
            _tabs = children;
            // An empty element with width 0 takes the place of the tab strip.
            return new ClerzkRdfElement();
        } else {
            // One column per visible child, and at least 1 for PdfPTable: 4 children with 1 hidden
            // give 3 columns, and all hidden give 1.
            int columns = children.size();
            for (Component child : children) {
                if (!child.isVisible()) {
                    columns--;
                }
            }
            PdfPTable pdfTbl = new PdfPTable(Math.max(columns, 1));
            pdfTbl.getDefaultCell().setPadding(5);
            pdfTbl.getDefaultCell().setVerticalAlignment(Element.ALIGN_LEFT);
            pdfTbl.setHorizontalAlignment(Element.ALIGN_LEFT);

            ClerzkRdfElement es = new ClerzkRdfElement();
            es.setElement(pdfTbl);

            for (Component comp : children) {
                if ("__DEBUG_WINDOW".equals(comp.getId())
                        || (!comp.isVisible())) {
                    continue;
                }  
                // Each visible panel (in ZK only the selected one is) is preceded by a cell holding
                // the label of the tab at the same position among all the panels.
                if (ctn instanceof Tabpanels) {
                    // Tab and panel are matched by position among all panels, hidden ones
                    // included: the third panel takes the third tab's label.
                    String label = ((LabelElement) _tabs.get(children.indexOf(comp))).getLabel();
                    Phrase field = new Phrase(label,
                                              PdfRenderingHelper.getPlainTextFont());
                    pdfTbl.addCell(field);
                }
                ClerzkRdfElement e = PdfRenderingHelper
                        .get(checkNonNull(comp.getClass(), "component"))
                        .generate(comp, pWriter);
                PdfPCell cell = new PdfPCell();
                cell.setBorder(0);
                // A child that already is a cell goes in as it is; anything else is wrapped in a
                // borderless cell.
                if (e.getElement() instanceof PdfPCell) {
                    pdfTbl.addCell((PdfPCell) e.getElement());
                } else {
                    cell.addElement(e.getElement());
                    pdfTbl.addCell(cell);
                }

                // The children stand side by side, so the reported width is the sum of theirs.
                es.setWidth(es.getWidth() + e.getWidth());
            }
            return es;
        }
    }

    /**
     * Returns its argument unchanged, or throws IllegalArgumentException when it is null.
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
