/*
 * Renders a ZK Html component as a table cell that holds the elements iText's simple HTML parser
 * builds from its markup. The markup comes from the component's HTML provider when it is the
 * application's own Html subclass, and from its content otherwise. No width is set, so enclosing
 * layouts see 0.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.sw.elements.Literal;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Html;

/**
 * zul html component renderer
 */
public class PdfHtmlGenerator implements ITextElementGenerator {


    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp,
                           PdfWriter pWriter) throws MalformedURLException {
        return asPdfPHtml(checkNonNull((Html) pComp, "component"), pWriter);
    }

    /**
     * Html as PdfP element
     */
    private static ClerzkRdfElement asPdfPHtml(Html pHtml, PdfWriter pWriter) throws MalformedURLException {
        String value;

        if (pHtml instanceof com.fenterix.clerzk.misc.Html) {
            // Assumes the provider's value is a Literal; any other type fails with a
            // ClassCastException.
            value = ((Literal) ((com.fenterix.clerzk.misc.Html) pHtml).getHtmlProvider().getValue()).getValue();
        } else {
            value = pHtml.getContent();
        }
        PdfPCell cell = new PdfPCell();
        try {
            Reader htmlReader = new StringReader(value);
            // Parsed with no style sheet; each top-level element becomes one entry in the cell.
            for (Element e : HTMLWorker.parseToList(htmlReader, null)) {
                cell.addElement(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the parsed content is placed in the returned cell
        ClerzkRdfElement es = new ClerzkRdfElement();
        es.setElement(cell);
        return  es;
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
