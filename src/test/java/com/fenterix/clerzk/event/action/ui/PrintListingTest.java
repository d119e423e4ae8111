/*
 * Clicks the three export buttons of export.zul. The HTML button adds a window titled Export whose
 * Html child holds the grid's cells. The xls and pdf buttons answer with a download command; its
 * URL is fetched in the page's session and parsed by ExportFiles.
 */
package com.fenterix.clerzk.event.action.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Html;
import org.zkoss.zul.Window;

import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.misc.ExportFiles;

/**
 * PrintListing run from the buttons of example/export.zul: a grid shown as HTML in a new window,
 * a listbox downloaded as .xls, a form downloaded as PDF.
 */
public class PrintListingTest {

	/**
	 * Finds the first download command in a ZK answer and returns its URL, turning JSON's escaped
	 * slashes back into plain ones. The test fails when the answer has none.
	 */
	private static String download(String pAnswer) {
		Matcher m = Pattern.compile("\"download\",\\[\"([^\"]+)\"").matcher(pAnswer);
		assertTrue(pAnswer, m.find());
		return m.group(1).replace("\\/", "/");
	}

	@Test
	public void buttonsPrintAsHtmlXlsAndPdf() throws Exception {
		ExamplePage page = ExamplePage.open("/export.zul");
		page.click("printHtml");
		Component shown = page.fellow("exportWin").getLastChild();
		assertTrue(shown instanceof Window && "Export".equals(((Window) shown).getTitle()));
		String html = ((Html) shown.getFirstChild()).getContent();
		assertTrue(html, html.contains("<td align=\"left\">Eve</td>") && html.contains("Oslo Norway"));

		String[][] cells = ExportFiles.xls(ExportFiles.get(page, download(page.click("printXls"))));
		// Row 0 of the sheet holds the column headers.
		assertArrayEquals(new String[] {"Name", "City"}, cells[0]);
		assertArrayEquals(new String[] {"Cleo", "Rome"}, cells[3]);

		String url = download(page.click("printPdf"));
		assertTrue(url, url.endsWith("/form.pdf"));
		String text = ExportFiles.pdfText(ExportFiles.get(page, url));
		assertTrue(text, text.contains("Ada Lovelace") && text.contains("narrow cell"));
	}
}
