/*
 * Pairs an iText element with the width, in points, that an enclosing layout should reserve for
 * it. The element-only constructor measures text content and adds 15 points of slack per chunk,
 * while the other constructors and the setters take the width as given. The generators read this
 * width to size table columns.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;

public class ClerzkRdfElement {

    /**
     * The element to place; it stays null after the no-argument constructor.
     */
    private Element _element;

    private float _width;

    public ClerzkRdfElement() {

    }

    public ClerzkRdfElement(Element pElement, float pWidth) {
        _element = pElement;
        _width = pWidth;
    }

    /**
     * Only a Chunk, Phrase or PdfPCell gets a measured width; any other element type keeps width
     * 0. For example, a phrase with chunks 40 and 25 points wide gives 40+15+25+15 = 95.
     */
    public ClerzkRdfElement(Element pElement) {
        _element = pElement;
        if (pElement instanceof Chunk) {
            Chunk chunk = (Chunk) pElement;
            _width = chunk.getWidthPoint() + 15;
        } else if (pElement instanceof Phrase) {
            _width = computePhraseWidhPoint((Phrase) pElement, 15);
        } else if (pElement instanceof PdfPCell) {
            _width = computePhraseWidhPoint(((PdfPCell) pElement).getPhrase(), 15);
        }
    }

    public Element getElement() {
        return _element;
    }

    public void setElement (Element pElement) {
        _element = pElement;
    }

    public float getWidth() {
        return _width;
    }

    public void setWidth(float pWidth) {
        _width = pWidth;
    }

    /**
     * A null phrase measures 0, so a cell without a phrase does too; an empty phrase also gives 0,
     * since there is no chunk to add slack.
     */
    public static float computePhraseWidhPoint(Phrase phrase,
            float extraPerChunk) {
        if (phrase == null) {
            return 0;
        }
        float width = 0;
        for (Chunk chunk : phrase.getChunks()) {
            width += chunk.getWidthPoint();
            width += extraPerChunk;
        }
        return width;
    }

}
