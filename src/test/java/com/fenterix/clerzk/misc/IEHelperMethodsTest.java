/*
 * Drives the example's print servlet and download servlet through one page flow, whose desktop id
 * is sent with every request as pf_instance. Printing goes through the same request with a format
 * parameter: PDF text is extracted and checked, while the .xls and HTML answers are read as
 * markup. Downloads name a flow variable by src and check both the bytes and the file name the
 * server suggests.
 */
package com.fenterix.clerzk.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.fenterix.clerzk.ExamplePage;

/**
 * The example's print and download servlet (IEHelperMethods) on example/export.zul: the visible
 * window or a target component printed as PDF, .xls and HTML, and the page flow's variables
 * downloaded.
 */
public class IEHelperMethodsTest {

	@Test
	public void servletPrintsATargetAndDownloadsVariables() throws Exception {
		ExamplePage page = ExamplePage.open("/export.zul");
		String pf = "pf_instance=" + page.fellow("exportWin").getDesktop().getId();
		// A one-slot holder that ExportFiles.get fills on each call, so the following assertion
		// can check the file name the server suggests.
		String[] disposition = new String[1];
		String text = ExportFiles.pdfText(ExportFiles.get(page, "/print?" + pf + "&format=PRINT_AS_PDF", disposition));
		assertTrue(text, text.contains("Ada 36\n") && text.contains("Cherry 3.50\n"));
		// Without a title variable, the name is made only of digits, and the quote around it is
		// optional in the pattern.
		assertTrue(disposition[0], disposition[0].matches(".*filename=\"?\\d+\\.pdf.*"));
		// target_component limits the print to one component, and title_var names the variable
		// that holds its title, which then shows in the file name.
		text = ExportFiles.pdfText(ExportFiles.get(page, "/print?" + pf + "&format=PRINT_AS_PDF&target_component=personBox&title_var=reportTitle", disposition));
		assertTrue(text, text.startsWith("Person\nName Ada Lovelace Age 36\nSmall Large\nGreen"));
		assertTrue(disposition[0], disposition[0].contains("Export.pdf"));
		// an empty listing prints its headers
		text = ExportFiles.pdfText(ExportFiles.get(page, "/print?" + pf + "&format=PRINT_AS_PDF&target_component=nobodyList"));
		assertTrue(text, text.contains("Name City"));

		// PRINT_AS_XSL answers with table markup, so its cells can be matched as text, each one
		// left-aligned.
		String xls = page.get("/print?" + pf + "&format=PRINT_AS_XSL&target_component=fruitList&title=fruits");
		assertTrue(xls, xls.contains("<tr><td align=\"left\">Cherry</td><td align=\"left\">3.50</td></tr>"));

		String html = page.get("/print?" + pf + "&format=PRINT_AS_HTML&target_component=fruitList&title=fruits");
		assertTrue(html, html.startsWith("<html>") && html.contains("<td align=\"left\">Cherry</td>"));

		// src names the flow variable whose value is the file content, read back here as UTF-8.
		assertEquals("the report", new String(ExportFiles.get(page, "/download?" + pf + "&src=report", disposition), StandardCharsets.UTF_8));
		assertTrue(disposition[0], disposition[0].contains("report.txt"));
		// suggested_name_var names the variable holding the file name, and contentType sets the
		// type of the answer.
		assertEquals("raw bytes", new String(ExportFiles.get(page, "/download?" + pf + "&src=raw&suggested_name_var=rawName&contentType=application/octet-stream", disposition), StandardCharsets.UTF_8));
		assertTrue(disposition[0], disposition[0].contains("raw.bin"));
	}
}
