/*
 * Fallback for components with no registered renderer: every call ignores the component and writer
 * and returns the same element, which wraps an empty chunk.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

import org.zkoss.zk.ui.Component;

public class VoidItextElementGenerator implements ITextElementGenerator {
    public static final ClerzkRdfElement NOTHING = new ClerzkRdfElement(new Chunk());

    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        return NOTHING;
    }
}
