package com.fenterix.clerzk.misc;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;

import org.zkoss.zk.ui.Component;

/**
 * Used by PdfRenderer2.
 * Generators implementing this interface may require ITextElementGeneratorProvider for the rendering
 * (they can keep references to {@link ITextElementGenerator2}) but they must be able to handle providers with
 * no generators registered.
 */
public interface ITextElementGenerator2 {
	
	/**
	 * Generates an iText element for the given zk component. Used to convert the zk Component into a pdf by the PdfRenderer2.
	 * @param t the zk component to convert into an iText Element
	 * @param w the pdf writer instance
	 * @return null if unable to generate the component for any reason 
	 */
	Element generate(Component t, PdfWriter w);
	
	/**
	 * Tells whether this generator needs a provider set through setProvider.
	 * Used by PdfRenderer2.
	 * @return true if a provider is required
	 */
	boolean requiresProvider();
	/**
	 * Set the provider to this object. Must ignore call the generator isn't influenced by a provider.
	 */
	void setProvider(ITextElementGeneratorProvider provider);
	
}
