/*
 * Renders any component as a full-width horizontal rule, ignoring the component itself; the
 * reported width is 0.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import org.zkoss.zk.ui.Component;

/**
 * Separator renderer
 */
public class PdfPSeparatorGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) {
        // The rule is 1 point thick, spans 100 percent of the width, is centered, and is drawn 2
        // points below the baseline.
        LineSeparator UNDERLINE = new LineSeparator(1f, 100f, null,
                Element.ALIGN_CENTER, -2);
        ClerzkRdfElement es = new ClerzkRdfElement();
        es.setElement(UNDERLINE);
        return es;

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
