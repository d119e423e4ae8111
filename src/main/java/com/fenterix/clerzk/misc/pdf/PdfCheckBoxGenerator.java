/*
 * Renders a ZK checkbox as a read-only PDF check field beside its text. A 20-point square field
 * sits in the first column of a two-column table, and a FieldCell places it at layout time. The
 * label, measured in 7-point Helvetica, fills the second column. The reported width is the table's
 * total, so an enclosing box reserves just enough room.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfBorderDictionary;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.RadioCheckField;

import java.io.IOException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Checkbox;

public class PdfCheckBoxGenerator implements ITextElementGenerator {


    @Override
    public ClerzkRdfElement generate(Component pComp,
                                     PdfWriter pWriter) throws IOException,
            DocumentException {
        Checkbox checkbox = (Checkbox) pComp;
        // The field is named after the ZK id and exports "On" when checked.
        RadioCheckField check = new RadioCheckField(pWriter,
                                                    new Rectangle(0f,
                                                                  0f,
                                                                  20f,
                                                                  20f),
                                                    checkbox.getId(),
                                                    "On");
        check.setBackgroundColor(BaseColor.WHITE);
        check.setBorderColor(BaseColor.BLACK);
        check.setBorderWidth(1);
		check.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
        check.setText(checkbox.getLabel());
        check.setChecked(checkbox.isChecked());
        check.setAlignment(Element.ALIGN_LEFT);
        // The ticked state copies the ZK checkbox and cannot be changed in the PDF.
        check.setOptions(RadioCheckField.READ_ONLY);
        check.setCheckType(RadioCheckField.TYPE_CHECK);
        PdfFormField field = check.getCheckField();
        PdfPCell cbCell = new PdfPCell();
        cbCell.setCellEvent(new FieldCell(field, 20f, pWriter));

        PdfPCell labelCell = new PdfPCell();
        Chunk cbLabel = new Chunk(checkbox.getLabel(),
                                  FontFactory.getFont("Helvetica", 7f));
        labelCell.addElement(cbLabel);
        labelCell.setBorder(0);
        // Without side padding, the label stays on one line in its column.
        labelCell.setPaddingLeft(0);
        labelCell.setPaddingRight(0);

        // A 20-point column for the box and the label's width beside it.
        PdfPTable pdfTbl = new PdfPTable(2);
        pdfTbl.setTotalWidth(new float[] { 20, cbLabel.getWidthPoint() + 2 });
        pdfTbl.setLockedWidth(true);
        pdfTbl.getDefaultCell().setBorder(0);
        pdfTbl.addCell(cbCell);
        pdfTbl.addCell(labelCell);
        // This constructor does not measure a table, so the width starts at 0 and is set on the
        // next line.
        ClerzkRdfElement ret = new ClerzkRdfElement(pdfTbl);
        // Equals the two column widths summed: a label 30 points wide gives 20 + 30 + 2 = 52.
        ret.setWidth(20 + cbLabel.getWidthPoint() + 2);
        return ret;
    }

}
