/*
 * Turns a ZK Separator into an iText element: a horizontal one becomes a one-space chunk, and any
 * other becomes a line break.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Separator;

public class SeparatorGenerator extends LeafITextElementGenerator {

	@Override
	public Element generate(Component pComp, PdfWriter pWriter) {
			
		Separator sep = (Separator) pComp;
		
		return (sep.isHorizontal()) ? new Chunk(" ") : Chunk.NEWLINE; 
	}
}
