/*
 * Renders a ZK image as an iText image, loaded from the web application's skin resources and
 * scaled to half size. It needs a current ZK execution to reach the servlet context.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.net.URL;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Image;

public class PdfImageGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp,
                           PdfWriter pWriter) throws IOException, BadElementException {
        return asPdfPImage(checkNonNull((Image) pComp, "component"));
    }

    /**
     * Image as PdfP element
     */
    private static ClerzkRdfElement asPdfPImage(Image pImage) throws IOException, BadElementException {
        // Drops the first four characters of the src and resolves the rest under the skin folder.
        String s = pImage.getSrc().substring(4, pImage.getSrc().length());
        URL url = Executions
                .getCurrent()
                .getDesktop()
                .getWebApp()
                .getServletContext()
                .getResource("/skins/tango/16" + s);
        com.itextpdf.text.Image img = com.itextpdf.text.Image.getInstance(url);
        img.scalePercent(50f);
        ClerzkRdfElement es = new ClerzkRdfElement();
        es.setElement(img);
        // Fixed at 50 points whatever the image's real size, so a box column holding it gets 50.
        es.setWidth(50f);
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
