package com.fenterix.clerzk.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import jxl.Sheet;
import jxl.Workbook;

import org.zkoss.zk.ui.Executions;

import com.fenterix.clerzk.ExamplePage;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Reads back what the export jobs give: a binary GET in a page's session (ExamplePage.get reads
 * text only), a PDF's text and form fields (iText), an .xls sheet's cells (jxl).
 */
public final class ExportFiles {

	private ExportFiles() {
	}

	/**
	 * @return the bytes the server answers on a GET of the path in the page's session, with its
	 *         Content-Disposition header in pHeader[0] if given
	 */
	public static byte[] get(ExamplePage pPage, String pPath, String... pHeader) throws Exception {
		final String[] session = new String[2];
		pPage.run(new Runnable() {
			@Override
			public void run() {
				HttpServletRequest req = (HttpServletRequest) Executions.getCurrent().getNativeRequest();
				session[0] = "http://localhost:" + req.getLocalPort();
				session[1] = "JSESSIONID=" + req.getSession().getId();
			}
		});
		HttpURLConnection con = (HttpURLConnection) new URL(session[0] + pPath).openConnection();
		con.setRequestProperty("Cookie", session[1]);
		InputStream in = con.getInputStream();
		if (pHeader.length > 0) {
			pHeader[0] = con.getHeaderField("Content-Disposition");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	public static String pdfText(byte[] pPdf) throws Exception {
		PdfReader reader = new PdfReader(pPdf);
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			sb.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
		}
		return sb.toString();
	}

	/**
	 * @return how many rectangles the first page strokes: the borders of table cells
	 */
	public static int pdfBorders(byte[] pPdf) throws Exception {
		return new String(new PdfReader(pPdf).getPageContent(1), "ISO-8859-1").split(" re\nS\n", -1).length - 1;
	}

	/**
	 * @return each form field's name and value, and its rotation where it is turned on the page
	 */
	public static Map<String, String> pdfFields(byte[] pPdf) throws Exception {
		AcroFields fields = new PdfReader(pPdf).getAcroFields();
		Map<String, String> result = new TreeMap<String, String>();
		for (String name : fields.getFields().keySet()) {
			PdfDictionary look = fields.getFieldItem(name).getWidget(0).getAsDict(PdfName.MK);
			PdfObject rotation = look == null ? null : look.get(PdfName.R);
			result.put(name, fields.getField(name) + (rotation == null ? "" : " turned " + rotation));
		}
		return result;
	}

	/**
	 * @return the first sheet's cells, row by row
	 */
	public static String[][] xls(byte[] pXls) throws Exception {
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(pXls)).getSheet(0);
		String[][] cells = new String[sheet.getRows()][sheet.getColumns()];
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				cells[r][c] = sheet.getCell(c, r).getContents();
			}
		}
		return cells;
	}
}
