/*
 * Renders components of export.zul and reads the results back through the ExportFiles helpers.
 * Grids and listboxes go to HTML through a Velocity template and to .xls, a form goes to a PDF
 * with form fields, and windows, boxes and tabs go to PDF through PdfRenderer and PdfRenderer2.
 * Every render runs inside an execution of the page through call(), which hands back the
 * renderer's result. The last test registers the A5 print configuration by class name and checks
 * that it shapes only its own print.
 */
package com.fenterix.clerzk.misc;

import static com.fenterix.clerzk.misc.ExportFiles.pdfBorders;
import static com.fenterix.clerzk.misc.ExportFiles.pdfFields;
import static com.fenterix.clerzk.misc.ExportFiles.pdfText;
import static com.fenterix.clerzk.misc.ExportFiles.xls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Tabbox;

import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.misc.pdf2.LabelGenerator;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Export of example/export.zul's grids, listboxes and form: to a table model and HTML (Velocity),
 * to .xls (jxl), to a PDF with form fields and to a printable PDF (iText), each read back.
 */
public class ExportPageTest {

	/**
	 * Opened in the constructor; JUnit builds a new instance for each test method, so each test
	 * gets its own page.
	 */
	private final ExamplePage _page;

	public ExportPageTest() throws Exception {
		_page = ExamplePage.open("/export.zul");
	}

	/**
	 * @return what the task gives, run inside an execution of the page
	 */
	private <T> T call(final Callable<T> pTask) throws Exception {
		// Runnable returns nothing, so the task's result passes out through this one-slot array.
		final Object[] result = new Object[1];
		_page.run(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = pTask.call();
				} catch (Exception e) {
					// Runnable.run cannot throw checked exceptions, so the task's are wrapped.
					throw new RuntimeException(e);
				}
			}
		});
		// The cast is not checked here; a wrong T fails where the caller uses the value.
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	private String html(String pId) throws Exception {
		final Component c = _page.fellow(pId);
		// The same listing template serves all HTML tests.
		return call(() -> HtmlRenderer.render(c, "/templates/listing_as_html.vm"));
	}

	@Test
	public void boundListboxRendersToHtml() throws Exception {
		String html = html("peopleList");
		assertTrue(html, html.contains("<tr><th align=\"left\">Name</th><th align=\"left\">City</th></tr>"));
		assertTrue(html, html.contains("<tr><td align=\"left\">Bob</td><td align=\"left\">Paris</td></tr>"));
		// The listbox's Age column is hidden, so no age such as 41 may appear.
		assertFalse("hidden Age column", html.contains("41"));
		// the same into a stream
		final Component c = _page.fellow("peopleList");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream form returns nothing, so the lambda returns null to fit Callable; the bytes
		// are decoded as UTF-8 and must equal the string form.
		call(() -> { HtmlRenderer.render(c, "/templates/listing_as_html.vm", out); return null; });
		assertEquals(html, out.toString("UTF-8"));
	}

	@Test
	public void spansHiddenColumnsAndNestedTablesKeepTheirPlaces() throws Exception {
		String html = html("plainGrid");
		// "Who" spans the first two columns.
		assertTrue(html, html.contains("<tr><th align=\"left\" colspan=\"2\">Who</th><th align=\"left\">Where</th></tr>"));
		// London spans two rows, so the next row has no Where cell.
		assertTrue(html, html.contains("<td align=\"left\">typed note</td><td align=\"left\" rowspan=\"2\">London</td></tr>"));
		assertTrue(html, html.contains("<tr><td align=\"left\" colspan=\"2\">Cleo and Dan </td><td align=\"left\">Rome</td></tr>"));
		assertTrue(html, html.contains("<tr><td align=\"left\">inner</td><td align=\"left\">table</td></tr>"));
		// The footer row's third cell is empty.
		assertTrue(html, html.contains("<tr><td align=\"left\">end</td><td align=\"left\">Total 12 </td><td align=\"left\"></td></tr>"));
		assertFalse("hidden column's cells and footer", html.contains("secret"));
	}

	@Test
	public void listcellLabelsAndCompoundRenderersAreExported() throws Exception {
		String html = html("fruitList");
		assertTrue(html, html.contains("<tr><td align=\"left\">Apple</td><td align=\"left\">1.20</td></tr>"));
		assertTrue(html, html.contains("<tr><td align=\"left\">Cherry</td><td align=\"left\">3.50</td></tr>"));
		assertTrue(html, html.contains("<tr><td align=\"left\">3 fruits</td><td align=\"left\">5.60</td></tr>"));
		// A grid and a listbox holding the same beings must export the same rows.
		for (String id : new String[] {"beingGrid", "beingList"}) {
			html = html(id);
			assertTrue(html, html.contains("<tr><td align=\"left\">Ada</td><td align=\"left\">London</td></tr>"));
			assertTrue(html, html.contains("<tr><td align=\"left\">Rex</td><td align=\"left\">pet</td></tr>"));
		}
	}

	@Test
	public void gridGoesToXls() throws Exception {
		final Component grid = _page.fellow("plainGrid");
		// ExcelRenderer gives .xls bytes, read back row by row.
		String[][] cells = xls(call(() -> ExcelRenderer.render(grid, "plain")));
		// The two-column "Who" header leaves an empty cell after it.
		assertArrayEquals(new String[] {"Who", "", "Where"}, cells[0]);
		assertArrayEquals(new String[] {"Ada", "typed note", "London"}, cells[2]);
		assertArrayEquals(new String[] {"Cleo and Dan ", "", "Rome"}, cells[4]);
		// Nested table cells and multi-part cells join their texts, each followed by a space.
		assertArrayEquals(new String[] {"Eve", "inner table ", "Oslo Norway "}, cells[5]);
		assertArrayEquals(new String[] {"end", "Total 12 ", ""}, cells[6]);
	}

	@Test
	public void formGoesToPdfWithFormFields() throws Exception {
		final Component form = _page.fellow("form");
		// The third argument is null in every call of this form.
		byte[] pdf = call(() -> PdfRenderer.render(form, "form", null));
		// a horizontal group's third radio, and a combobox with no item selected
		assertEquals("{colour=Green, high=On, large=On, low=Off, member=On, mid=Off, shade=, small=Off, vip=Off}", pdfFields(pdf).toString());
		String text = pdfText(pdf);
		for (String s : new String[] {"Member VIP", "Name Ada Lovelace Age 36", "Small Large", "narrow cell", "Ann Lee", "Help page", "Home Top", "Some bold", "Person"}) {
			assertTrue(s + " in " + text, text.contains(s));
		}
		// The link is written as a URI action holding its href, found in the raw bytes.
		assertTrue("link to the href", new String(pdf, StandardCharsets.ISO_8859_1).contains("/URI(http://example.clerzk/help)"));
	}

	@Test
	public void formFieldsKeepTheBordersDrawnBeforeThemAndTabsLabelTheirPanels() throws Exception {
		final Component window = _page.fellow("exportWin");
		final Component grid = _page.fellow("peopleGrid");
		// the window's grids come before the form's fields
		assertTrue(pdfBorders(call(() -> PdfRenderer.render(window, "all", null))) >= pdfBorders(call(() -> PdfRenderer.render(grid, "grid", null))));
		final Tabbox tabs = _page.fellow("tabs");
		// The second tab is selected before rendering; its tab label is followed by its panel's
		// text.
		String text = pdfText(call(() -> { tabs.setSelectedIndex(1); return PdfRenderer.render(tabs, "tabs", null); }));
		assertTrue(text, text.contains("Second\nsecond panel"));
	}

	@Test
	public void tablesWithoutHeaderRowOrBodyGoToPdf() throws Exception {
		final Component grid = _page.fellow("plainGrid");
		final Component nobody = _page.fellow("nobodyList");
		String text = pdfText(call(() -> PdfRenderer.render(grid, "plain", null)));
		// The plain grid has no header row, and its nested table still prints.
		assertTrue(text, text.contains("inner table\n"));
		assertTrue(text, text.contains("Eve Oslo Norway\n"));
		text = pdfText(call(() -> PdfRenderer.render(nobody, "none", null)));
		// A listbox with no body still prints its header row.
		assertTrue(text, text.contains("Name City"));
	}

	@Test
	public void windowGoesToPrintablePdf() throws Exception {
		final Component window = _page.fellow("exportWin");
		// PdfRenderer2 prints the whole window: grids, listboxes and tab labels.
		String text = pdfText(call(() -> PdfRenderer2.render(window, "all", null)));
		for (String s : new String[] {"Ada 36\n", "Rex pet\n", "Eve Oslo Norway\n", "Cherry 3.50\n", "Third"}) {
			assertTrue(s + " in " + text, text.contains(s));
		}
	}

	@Test
	public void spanningAndTabbedBoxesGoToPrintablePdf() throws Exception {
		final Component box = _page.fellow("spanBox");
		final Component tabs = _page.fellow("tabs");
		String text = pdfText(call(() -> PdfRenderer2.render(box, "box", null)));
		// the Cell spans two of four columns, nothing dropped
		assertTrue(text, text.replace('\n', ' ').contains("wide cell, spread across two of the four columns") && text.contains("narrow cell third cell"));
		// All three tabs print, each label followed by its panel.
		text = pdfText(call(() -> PdfRenderer2.render(tabs, "tabs", null)));
		// the third panel's image, held in memory, prints its id
		assertTrue(text, text.contains("First\nfirst panel\nSecond\nsecond panel panel input\nThird\n[dot]"));
	}

	/**
	 * A print configuration that builds a portrait A5 document.
	 */
	public static class A5 implements PdfPrintConfiguration {
		// @formatter:off
		public String getId() { return "a5"; }
		public String getDisplayName() { return "A5"; }
		public String getDescription() { return "portrait A5"; }
		public float[] getMargins() { return new float[] {10, 10, 10, 10}; }
		public Rectangle getPageSize() { return PageSize.A5; }
		/**
		 * Only the document built here sets the A5 page size.
		 */
		public Document buildDocument(Component pRoot) { return new Document(PageSize.A5); }
		public void configure(PdfWriter pWriter) { }
		public boolean overwritesProvider() { return false; }
		public com.fenterix.clerzk.misc.ITextElementGeneratorProvider getProvider() { return null; }
		/**
		 * Only a LabelGenerator gets the bold Helvetica font; other generators are left as they
		 * are.
		 */
		public void configure(ITextElementGenerator2 pGen) { if (pGen instanceof LabelGenerator) ((LabelGenerator) pGen).setFont(LabelGenerator.HELVETICA_11_BLACK_BOLD); }
		// @formatter:on
	}

	@Test
	public void printConfigurationShapesThePrintablePdf() throws Exception {
		// The class is registered by name under the id "a5"; the third render argument picks the
		// configuration by that id.
		PdfRenderer2.registerPrintConfiguration("a5", A5.class.getName());
		final Component box = _page.fellow("spanBox");
		byte[] a5 = call(() -> PdfRenderer2.render(box, "a5", "a5"));
		// "unknown" names no registered configuration.
		byte[] unknown = call(() -> PdfRenderer2.render(box, "x", "unknown"));
		assertEquals(PageSize.A5.getWidth(), new PdfReader(a5).getPageSize(1).getWidth(), 0.1);
		// The unregistered print is 842 points wide, not A5's width.
		assertEquals(842, new PdfReader(unknown).getPageSize(1).getWidth(), 0.1);
		// its label font is for its own print only
		assertTrue(new String(a5, StandardCharsets.ISO_8859_1).contains("Helvetica-Bold"));
		// The bold font set by A5 does not reach a print made without it.
		assertFalse(new String(unknown, StandardCharsets.ISO_8859_1).contains("Helvetica-Bold"));
	}
}
