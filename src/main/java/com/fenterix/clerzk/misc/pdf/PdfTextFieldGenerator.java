/*
 * Renders a ZK input box as plain text in the input field font, using its raw text, and estimates
 * the width that text needs. Single-line text becomes one Chunk, and text with line breaks becomes
 * a Phrase of chunks separated by newlines. The estimate is returned with the element for the
 * caller's layout.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.StringTokenizer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.impl.InputElement;

public class PdfTextFieldGenerator implements ITextElementGenerator {
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {


        InputElement ie = (InputElement)pComp;
        String text = ie.getRawText();

        Font inputFieldFont = PdfRenderingHelper.getInputFieldFont();
        Element itextElement;
        float estimatedWidth;

        if (text.indexOf('\n') == -1) {
            Chunk chunk = new Chunk(text, inputFieldFont);
            itextElement = chunk;
            // An empty box still reserves 50 points; otherwise the measured text width plus 15,
            // e.g. 40 points of text gives 55.
            estimatedWidth = text.isEmpty()? 50: chunk.getWidthPoint() + 15;
        } else {
            //
            // multiline: one chunk per non-empty line, width taken from the longest line
            //
            Phrase phrase = new Phrase();
            // StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb" yields two
            // lines. Each line, the last included, is followed by a newline chunk.
            StringTokenizer st = new StringTokenizer(text, "\n", false);

            String token;
            String longestToken = "";
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                // The longest line is picked by character count, not by rendered width, and only
                // that line is measured.
                if (token.length() > longestToken.length()) {
                    longestToken = token;
                }
                phrase.add(new Chunk(token, inputFieldFont));
                phrase.add(Chunk.NEWLINE);
            }
            // Text consisting of just "\n" has no tokens, so the estimate is 0 + 15 = 15.
            estimatedWidth = inputFieldFont.getBaseFont().getWidthPoint(longestToken, inputFieldFont.getSize()) + 15;
            itextElement = phrase;
        }
        return new ClerzkRdfElement(itextElement, estimatedWidth);
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
