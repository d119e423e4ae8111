/*
 * Renders a ZK link as a 7-point Helvetica text chunk, anchored to the link's href when there is
 * one. For the application's own link subclass, the text comes from its label variable, or from
 * its null-value text when the variable holds nothing. Other links use their plain label.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.sw.elements.Literal;

import java.net.MalformedURLException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.A;

public class PdfLinkGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws MalformedURLException {
        return asPdfPLink(checkNonNull((A) pComp, "component"));
    }

    /**
     * Link as PdfP element
     */
    private static ClerzkRdfElement asPdfPLink(A pLink) throws MalformedURLException {
        String value;
        if (pLink instanceof com.fenterix.clerzk.a.A) {
            if (((com.fenterix.clerzk.a.A) pLink).getLabelVar().getValue() == null) {
                value = ((com.fenterix.clerzk.a.A) pLink).getNullValueRepresentation();
            } else {
                // Assumes a non-null label value is a Literal.
                value = ((Literal) ((com.fenterix.clerzk.a.A) pLink)
                        .getLabelVar()
                        .getValue()).getValue();
            }
        } else {
            value = pLink.getLabel();
        }

        Chunk field = new Chunk(value, FontFactory.getFont("Helvetica", 7f));
        // The link's href, absolute or relative, is the target; a link without one is plain text.
        if (pLink.getHref() != null) {
            field.setAnchor(pLink.getHref());
        }
		ClerzkRdfElement es = new ClerzkRdfElement();
		es.setElement(field);
		// A rough 7 points per character, matching the font size: a 10-character label reports 70.
		es.setWidth(value.length() * 7f);
		
        return es;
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
