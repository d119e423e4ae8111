package com.fenterix.clerzk.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fenterix.clerzk.ExamplePage;

/**
 * The example's print and download servlet (IEHelperMethods) on example/export.zul: a target
 * component printed as PDF, .xls and HTML, and the page flow's variables downloaded.
 */
public class IEHelperMethodsTest {

	@Test
	public void servletPrintsATargetAndDownloadsVariables() throws Exception {
		ExamplePage page = ExamplePage.open("/export.zul");
		String pf = "pf_instance=" + page.fellow("exportWin").getDesktop().getId();
		String[] disposition = new String[1];
		String text = ExportFiles.pdfText(ExportFiles.get(page, "/print?" + pf + "&format=PRINT_AS_PDF&target_component=personBox&title_var=reportTitle", disposition));
		assertTrue(text, text.startsWith("Person\nName Ada Lovelace Age 36\nSmall Large\nGreen"));
		assertTrue(disposition[0], disposition[0].contains("Export.pdf"));

		String xls = page.get("/print?" + pf + "&format=PRINT_AS_XSL&target_component=fruitList&title=fruits");
		assertTrue(xls, xls.contains("<tr><td align=\"left\">Cherry</td><td align=\"left\">3.50</td></tr>"));

		String html = page.get("/print?" + pf + "&format=PRINT_AS_HTML&target_component=fruitList&title=fruits");
		assertTrue(html, html.startsWith("<html>") && html.contains("<td align=\"left\">Cherry</td>"));

		assertEquals("the report", page.get("/download?" + pf + "&src=report&suggested_name=r.txt"));
		assertEquals("raw bytes", page.get("/download?" + pf + "&src=raw&suggested_name=raw.bin&contentType=application/octet-stream"));
	}
}
