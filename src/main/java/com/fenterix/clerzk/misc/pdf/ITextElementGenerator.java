package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

import org.zkoss.zk.ui.Component;

/**
 * Specifies the contract for itext element generation from zk widgets
 */
public interface ITextElementGenerator {

    /**
     * Generates itext element from given zk Component
     */
    ClerzkRdfElement generate(Component pComp,
                    PdfWriter pWriter) throws IOException,
            DocumentException;

}
