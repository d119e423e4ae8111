/*
 * Describes one named PDF print setup: labels, page size and margins or a ready Document, hooks
 * for the PdfWriter and each element generator, and whether its own provider replaces the default.
 */
package com.fenterix.clerzk.misc;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;

public interface PdfPrintConfiguration {
	
	 String getId();
	 
	 String getDisplayName();
	 
	 String getDescription();

	 /**
	  * PdfRenderer reads this array as left, right, top, bottom and needs at least four entries.
	  */
	 float[] getMargins();
	 
	 Rectangle getPageSize();
	 
	 Document buildDocument(Component pRoot);

	 void configure(PdfWriter pWriter);
	 
	 boolean overwritesProvider();
	 
	 ITextElementGeneratorProvider getProvider();
	 
	 void configure(ITextElementGenerator2 pGen);
}
