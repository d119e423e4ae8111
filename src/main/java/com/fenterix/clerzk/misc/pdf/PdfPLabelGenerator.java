/*
 * Renders a ZK label as a plain-text phrase whose width is measured from its chunks, plus 15
 * points for each chunk.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Label;

/**
 * Label renderer
 */
public class PdfPLabelGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) {
        return asPdfPLabel(checkNonNull((Label) pComp, "component"));
    }

    /**
     * Label as a phrase
     */
    private static ClerzkRdfElement asPdfPLabel(Label pLabel) {
        // A label 60 points wide in a single chunk reports 75.
        return new ClerzkRdfElement(new Phrase(pLabel.getValue(),
        		PdfRenderingHelper.getPlainTextFont()));
    }

    protected static <T> T checkNonNull(T t,
                                        String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName
                                                       + "not allowed");
        }
        return t;
    }

}
