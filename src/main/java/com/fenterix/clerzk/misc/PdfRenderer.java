/*
 * Renders a ZK component tree to PDF bytes in memory. Print configurations are registered by id
 * from class names and kept in a static map. render starts from landscape A4 with 25-point
 * margins. A registered configuration id replaces the page size and margins and gets to configure
 * the writer. The component itself becomes one iText element from the generator PdfRenderingHelper
 * finds for its class.
 */
package com.fenterix.clerzk.misc;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.clerzk.misc.pdf.ClerzkRdfElement;
import com.fenterix.clerzk.misc.pdf.ITextElementGenerator;
import com.fenterix.clerzk.misc.pdf.PdfRenderingHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;

public final class PdfRenderer {

	/**
	 * Shared by all calls; registering an existing id again replaces its configuration.
	 */
	private static final Map<String, PdfPrintConfiguration> PDF_PRINT_CONFIGURATIONS = new HashMap<String, PdfPrintConfiguration>();
	
	public static void clearPrintConfigurations() {
		PDF_PRINT_CONFIGURATIONS.clear();
	}
	
	public static void registerPrintConfiguration(String pId, String pPrintConfigurationClassName) {
		checkNonNull(pId, "print configuration id");
		checkNonNull(pPrintConfigurationClassName, "print configuration class name");
		try {
			// The class needs a public no-argument constructor and must implement
			// PdfPrintConfiguration. Any failure is only logged, and then the id keeps whatever
			// mapping it had before.
			PDF_PRINT_CONFIGURATIONS.put(pId, (PdfPrintConfiguration) Class.forName(pPrintConfigurationClassName).newInstance());
		} catch (Exception ex) {
			LoggerFactory.getLogger(PdfRenderer.class).error(ex.getMessage(), ex);
		}
	}
	
	public static byte[] render(Component c, String pTitle, String pPrintConfigurationId) throws DocumentException, IOException {
		checkNonNull(c, "component");
		// Landscape A4
		Rectangle pageSize = PdfRenderer2.LANDSCAPE_A4;
		float marginLeft = 25;
		float marginRight = 25;
		float marginTop = 25;
		float marginBottom = 25;
		// A null id keeps the defaults silently; an id that was never registered keeps them with a
		// warning.
		PdfPrintConfiguration pconf = null;
		if (pPrintConfigurationId != null) {
			if (PDF_PRINT_CONFIGURATIONS.containsKey(pPrintConfigurationId)) {
				pconf = PDF_PRINT_CONFIGURATIONS.get(pPrintConfigurationId);
				pageSize = pconf.getPageSize();
				float margins[] = pconf.getMargins(); 
				marginLeft = margins[0];
				marginRight = margins[1];
				marginTop = margins[2];
				marginBottom = margins[3];
			} else {
				LoggerFactory.getLogger(PdfRenderer.class).warn("Print configuration id {} will be ignored", pPrintConfigurationId);
			}
		}
		Document document = new Document(pageSize, marginLeft, marginRight, marginTop, marginBottom);
		// 2048 is only the starting capacity; the buffer grows with the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		PdfWriter pdfw = PdfWriter.getInstance(document, baos);
		if (pTitle != null) {
			document.addSubject(pTitle);
			document.addTitle(pTitle);
		}
		document.open();
		if (pconf != null) {
			// The writer is configured after open, once the document is ready to take content.
			pconf.configure(pdfw);
		}
		document.add(toITextElement(c, pdfw).getElement());
		// A document with no page is an error: when the component gives iText nothing to draw,
		// the page stays, blank.
		pdfw.setPageEmpty(false);
		document.close();
		// The bytes are complete only after close has written the PDF trailer.
		return baos.toByteArray();
	}

	
	private static ClerzkRdfElement toITextElement(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
		ITextElementGenerator renderer = PdfRenderingHelper.get(checkNonNull(pComp.getClass(), "component"));
		if (renderer == null) {
			// No generator for the component's class is an IllegalArgumentException, thrown after
			// the document was opened.
			throw new IllegalArgumentException(String.format("Cannot render %s as an itext element", pComp));
		}
		return renderer.generate(pComp, pWriter);
	}

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
