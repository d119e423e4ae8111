/*
 * Converts a component into an iText PdfPTable. It first flattens the component into a Table model
 * through the misc TableGenerator, then copies header rows, an optional footer row and body rows
 * into cells. Header cells are white 9-point text on black, footer cells are 8-point text on light
 * gray, and body cells are plain text, compound phrases or nested tables built recursively. Body
 * cells keep their borders only when the source is a Grid or Listbox.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenterix.clerzk.grid.Grid;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.clerzk.misc.CompoundTableCell;
import com.fenterix.clerzk.misc.Table;
import com.fenterix.clerzk.misc.TableCell;
import com.fenterix.clerzk.misc.pdf.PdfRenderingHelper;

import java.util.List;

import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;

public class TableGenerator extends BranchITextElementGenerator {
	
	@Override
	public Element generate(Component pComp, PdfWriter pWriter) {
		// The fully qualified name is needed because this class has the same simple name as the
		// model builder.
		Table table = com.fenterix.clerzk.misc.TableGenerator.generate(checkNonNull(pComp, "component"));
		return asPdfPTable(table, 
		                   pComp instanceof Grid || pComp instanceof Listbox);
	}

	private Element asPdfPTable(Table pTable, boolean pDrawborders){
		
		// The column count is held at 1 or more for a model that reports zero columns, and the
		// table spans the full available width.
		PdfPTable pdfTbl = buildStructuralTable(Math.max(pTable.getCols(), 1));
		pdfTbl.setWidthPercentage(100);
		
		int headerCount = 0;
		int footCount = 0;
		
		List<List<TableCell>> headers = pTable.getHeaders();
		if (headers != null && !headers.isEmpty()) {
			
			headerCount = headers.size();
			for (List<TableCell> headerRow : headers) {
				addHeaderRow(pdfTbl, headerRow);
			}
		}

		List<TableCell> footers = pTable.getFooters();
		if (footers != null && !footers.isEmpty()) {
			// The footer row is added right after the headers, so iText must count it among the
			// header rows, and footerRows 1 marks the last of them as the footer; with two header
			// rows and a footer, headerCount becomes 3 and footCount 1.
			footCount = 1;
			headerCount = headerCount + 1;
			addFooterRow(pdfTbl, footers);
		}
		
		// iText draws header and footer rows only above and below a body row, so an empty listing
		// keeps them as body rows.
		if (!pTable.getContent().isEmpty()) {
			pdfTbl.setHeaderRows(headerCount);
			pdfTbl.setFooterRows(footCount);
		}
		
		for (List<TableCell> row : pTable.getContent()) {
			addRow(pdfTbl, row, pDrawborders);
		}

		return pdfTbl;
	}

	private void addFooterRow(PdfPTable pPdfTbl, List<TableCell> row) {
		
		for (TableCell tcell : row) {
			PdfPCell cell = new PdfPCell();
			cell.setRowspan(tcell.getRowspan());
			cell.setColspan(tcell.getColspan());
			cell.setBorder(0);
			cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
			// Footer content is cast to String, so a footer cell must hold text.
			cell.setPhrase(new Phrase((String) tcell.getContent(), PdfRenderingHelper.HELVETICA_8_BLACK));
			pPdfTbl.addCell(cell);
		}
	}

	private void addHeaderRow(PdfPTable pPdfTbl, List<TableCell> row) {
		
		for (TableCell tcell : row) {
			PdfPCell cell = new PdfPCell();
			cell.setRowspan(tcell.getRowspan());
			cell.setColspan(tcell.getColspan());
			cell.setBorder(0);
			cell.setBackgroundColor(BaseColor.BLACK);
			// Header content is cast to String as well.
			Chunk chunk = new Chunk((String) tcell.getContent(), HELVETICA_9_WHITE);
			cell.setPhrase(new Phrase(chunk));
			pPdfTbl.addCell(cell);
		}
	}

	private void addRow(PdfPTable pPdfTbl, List<TableCell> row, boolean pDrawBorders) {
		
		for (TableCell tcell : row) {
			PdfPCell cell;
			// When a cell can't be built, the error is logged and the content's String.valueOf
			// text stands in, so the row keeps its cell count.
			try {
				cell = asPdfPCell(tcell, pDrawBorders);
			} catch (DocumentException e) {
				LoggerFactory.getLogger(TableGenerator.class).error(e.getMessage(), e);
				cell = new PdfPCell(new Phrase(String.valueOf(tcell.getContent())));
			}
			pPdfTbl.addCell(cell);
		}
	}
	
	/**
	 * Builds one child of a compound cell: plain text becomes a Chunk, bold when it is an input
	 * element, and a nested table is built recursively. A compound inside a compound is rejected
	 * with UnsupportedOperationException.
	 */
	private Element asCompoundPdfPCellElement(TableCell tcell, boolean pDrawBorders) throws DocumentException {
		Element e = null;
		switch (tcell.getType()) {
		case PLAIN:
			e = new Chunk((String) tcell.getContent(), tcell.isInputElement() ? HELVETICA_9_BLACK_BOLD : HELVETICA_9_BLACK);
			break;
		case COMPOUND:
			throw new UnsupportedOperationException();
		case NESTED_TABLE:
			e = asPdfPTable((Table) tcell.getContent(), pDrawBorders);
			break;
		}
		return e;
	}

	/**
	 * Copies the row and column span, drops the borders unless asked to keep them, and then fills
	 * the cell by its type. A COMPOUND cell joins the elements of its children into one Phrase,
	 * which is added as an element.
	 */
	private PdfPCell asPdfPCell(TableCell tcell, boolean pDrawBorders) throws DocumentException {
		
		PdfPCell cell = new PdfPCell();
		cell.setRowspan(tcell.getRowspan());
		cell.setColspan(tcell.getColspan());
		
		if (!pDrawBorders) {
			cell.setBorder(0);
		}
		switch (tcell.getType()) {
		case PLAIN:
			cell.setPhrase(new Phrase((String) tcell.getContent(), 
			                           tcell.isInputElement() ? 
			                        		   PdfRenderingHelper.HELVETICA_8_BLACK_BOLD : PdfRenderingHelper.HELVETICA_8_BLACK)
			                           );
			break;
		case COMPOUND:
			CompoundTableCell ctc = (CompoundTableCell) tcell;
			Phrase phrase = new Phrase();
			for (TableCell childCell : ctc.getContent()) {
				phrase.add(asCompoundPdfPCellElement(childCell, pDrawBorders));
			}
			cell.addElement(phrase);
			break;
		case NESTED_TABLE:
			cell.addElement(asPdfPTable((Table) tcell.getContent(), pDrawBorders));
			break;
		}

		return cell;
	}
}
