package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.TextField;

import java.io.IOException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;

/**
 * Renders a Combobox as a PDF combo field that lists the item labels.
 */
public class PdfComboGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        Combobox combo = (Combobox) pComp;
        // Labels are stored in item order, so array positions match the index returned by
        // getSelectedIndex.
        String[] items = new String[combo.getItemCount()];
        int i = 0;
        for (Object o : combo.getItems()) {
            Comboitem cItem = (Comboitem) o;
            items[i] = cItem.getLabel();
            i++;
        }
        // The widget is 120 points wide and takes the cell's height (15 at least), so its text is
        // drawn for that box. The reported width of 120 gives it a 120-point column in an
        // enclosing box.
        TextField text = new TextField(pWriter,
                                       new Rectangle(0f,
                                                     0f,
                                                     120f,
                                                     15f),
                                       combo.getId());
        // ZK returns -1 here when no item is selected, and iText shows the first choice then: the
        // combobox's own text (empty when nothing was typed) goes before the items.
        if (combo.getSelectedIndex() < 0) {
            String[] choices = new String[items.length + 1];
            choices[0] = combo.getValue();
            System.arraycopy(items, 0, choices, 1, items.length);
            items = choices;
        }
        text.setChoices(items);
        text.setChoiceSelection(combo.getSelectedIndex());
        PdfFormField field = text.getComboField();
        PdfPCell cell = new PdfPCell();
        cell.setMinimumHeight(15);
        cell.setCellEvent(new FieldCell(field, 120f, pWriter));
        ClerzkRdfElement es = new ClerzkRdfElement();
        es.setElement(cell);
        es.setWidth(120f);
        return es;
    }

}
