/*
 * Renders one radio as a two-column table. The first cell carries a read-only circle form field,
 * handed to a FieldCell cell event, and the second holds the label in 7-point Helvetica. The
 * returned element also carries an estimated width.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfBorderDictionary;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.RadioCheckField;

import java.io.IOException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Radio;

public class PdfRadioGenerator implements ITextElementGenerator {
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        Radio radio = (Radio)pComp;
        radio.getRadiogroup();

        // The field takes the component id as its name and "On" as the value it exports when
        // checked. It is a read-only check field drawn as a circle, so each radio is read back
        // under its own name.
        RadioCheckField check = new RadioCheckField(pWriter,
                    new Rectangle(0,0,20,20),
                    radio.getId(),
                    "On");

            // Field appearance: white background, 1-point solid black border, gray text, and the
            // checked state copied from the radio.
            check.setBackgroundColor(BaseColor.WHITE);
            check.setBorderColor(BaseColor.BLACK);
            check.setBorderWidth(1f);
            check.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
            check.setText(radio.getLabel());
            check.setChecked(radio.isChecked());
            check.setAlignment(Element.ALIGN_LEFT);

            check.setOptions(RadioCheckField.READ_ONLY);
            check.setCheckType(RadioCheckField.TYPE_CIRCLE);

            check.setTextColor(BaseColor.GRAY);
            check.getAppearanceRadioCircle(true);
            PdfFormField field = check.getCheckField();

            PdfPCell cell = new PdfPCell();
            // The field is not added to the cell as content; the cell event receives the field, a
            // 20-point size and the writer.
            cell.setCellEvent(new FieldCell(field, 20f, pWriter));

            PdfPCell cell2 = new PdfPCell();
            Phrase phrase = new Phrase(radio.getLabel(), FontFactory.getFont("Helvetica", 7));

            cell2.addElement(phrase);
            cell2.setBorder(0);

            PdfPTable pdfTbl = new PdfPTable(2);
            // The default cell only shapes cells added as text or phrases. Both cells here are
            // PdfPCells, so cell2's own setBorder(0) is what hides its border.
            pdfTbl.getDefaultCell().setBorder(0);
            pdfTbl.addCell(cell);
            pdfTbl.addCell(cell2);


            ClerzkRdfElement es = new ClerzkRdfElement();
            es.setElement(pdfTbl);
            // Width estimate is 7 points per label character plus 10, so the label "Yes" gives 3 *
            // 7 + 10 = 31.
            es.setWidth(radio.getLabel().length() * 7 + 10);
            return es;

    }
}
