/*
 * Second PDF renderer for ZK components, with its own static registry of print configurations by
 * id. Without a configuration it writes landscape A4 and uses a shared default generator provider.
 * With one, the configuration builds the Document itself and chooses or tunes the generators.
 * getProvider also configures the writer, so it must run after open and before content is added.
 */
package com.fenterix.clerzk.misc;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.clerzk.misc.pdf2.DefaultITextElementGeneratorProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;

public final class PdfRenderer2 {

	private static final Map<String, PdfPrintConfiguration> PDF_PRINT_CONFIGURATIONS = new HashMap<String, PdfPrintConfiguration>();
	/**
	 * A4 is 595 by 842 points; swapping the sides makes it landscape.
	 */
	public static final RectangleReadOnly LANDSCAPE_A4 = new RectangleReadOnly(842, 595);
	
	
	public static void clearPrintConfigurations() {
		PDF_PRINT_CONFIGURATIONS.clear();
	}
	
	public static void registerPrintConfiguration(String pId, String pPrintConfigurationClassName) {
		checkNonNull(pId, "print configuration id");
		checkNonNull(pPrintConfigurationClassName, "print configuration class name");
		try {
			PDF_PRINT_CONFIGURATIONS.put(pId, (PdfPrintConfiguration) Class.forName(pPrintConfigurationClassName).newInstance());
		} catch (Exception ex) {
			LoggerFactory.getLogger(PdfRenderer2.class).error(ex.getMessage(), ex);
		}
	}
	
	public static byte[] render(Component c, String pTitle, String pPrintConfigurationId) throws DocumentException, IOException {
		checkNonNull(c, "component");
		PdfPrintConfiguration pconf = null;
		if (pPrintConfigurationId != null) {
			if (PDF_PRINT_CONFIGURATIONS.containsKey(pPrintConfigurationId)) {
				pconf = PDF_PRINT_CONFIGURATIONS.get(pPrintConfigurationId);
			} else {
				LoggerFactory.getLogger(PdfRenderer2.class).warn("Print configuration id {} will be ignored", pPrintConfigurationId);
			}
		}
		// The default Document keeps iText's own margins; a configuration receives the component
		// and sets page and margins itself.
		Document document = pconf == null ? new Document(LANDSCAPE_A4) : pconf.buildDocument(c);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		PdfWriter pdfw = PdfWriter.getInstance(document, baos);
		if (pTitle != null) {
			document.addSubject(pTitle);
			document.addTitle(pTitle);
		}
		document.open();
		// The provider picks a generator for the component, whose output is added as the
		// document's single top-level element.
		document.add(getProvider(pconf, pdfw).getGeneratorFor(c).generate(c, pdfw));
		// A document with no page is an error: when the component gives iText nothing to draw,
		// the page stays, blank.
		pdfw.setPageEmpty(false);
		document.close();
		return baos.toByteArray();
	}

	
	private static ITextElementGeneratorProvider getProvider(PdfPrintConfiguration pPconf, PdfWriter pPdfw) {
		final ITextElementGeneratorProvider provider;
		if (pPconf == null) {
			// One shared default instance, not configured, serves every print without a
			// configuration.
			provider = DefaultITextElementGeneratorProvider.getInstance();
		} else {
			// Either the configuration's own provider is used unchanged, or each generator of a new
			// default provider, this print's own, is passed to configure(ITextElementGenerator2).
			if (pPconf.overwritesProvider()) {
				provider = pPconf.getProvider();
			} else {
				provider = new DefaultITextElementGeneratorProvider();
				for (ITextElementGenerator2 gen : provider.listGenerators()) {
					pPconf.configure(gen);
				}
			}
			// Runs in both branches, so every configured print gets the writer hook.
			pPconf.configure(pPdfw);
		}
		return provider;
	}

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
