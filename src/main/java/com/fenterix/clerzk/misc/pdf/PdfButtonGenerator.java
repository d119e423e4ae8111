/*
 * Turns a ZK button into an interactive push-button form field inside a fixed-height table cell.
 * The label is measured in the input-field font to size the button, and an optional icon is loaded
 * from the web application's resources. A FieldCell positions the field later, when the cell is
 * laid out. A button with an image needs a current ZK execution to reach the servlet context.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfBorderDictionary;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PushbuttonField;

import java.io.IOException;
import java.net.URL;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Button;

public class PdfButtonGenerator implements ITextElementGenerator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) throws IOException, DocumentException {
        Button zulButton = (Button) pComp;
        Chunk chunk = new Chunk(zulButton.getLabel(),
                                PdfRenderingHelper.getInputFieldFont());
        // Adds 15 points of padding on each side of the label: a label 50 points wide gives an
        // 80-point button.
        final float estimatedWith = chunk.getWidthPoint() + 30f;

        // This rectangle only fixes the size; FieldCell later sets one at the cell's real
        // position. The ZK id becomes the field name.
        PushbuttonField itextButton = new PushbuttonField(pWriter,
                                                          new Rectangle(0f,
                                                                        0f,
                                                                        estimatedWith,
                                                                        20f),
                                                          zulButton.getId());
        itextButton.setBackgroundColor(new GrayColor(0.75f));
        itextButton.setBorderColor(GrayColor.GRAYBLACK);
        itextButton.setBorderWidth(1);
        itextButton.setBorderStyle(PdfBorderDictionary.STYLE_SOLID);
        itextButton.setTextColor(GrayColor.GRAYBLACK);
        itextButton.setAlignment(Element.ALIGN_CENTER);
        itextButton.setText(zulButton.getLabel());
        itextButton.setFontSize(PdfRenderingHelper.getInputFieldFont().getSize());
        itextButton.setLayout(PushbuttonField.LAYOUT_ICON_LEFT_LABEL_RIGHT);
        itextButton.setIconHorizontalAdjustment(0.0f);
        if (zulButton.getImage() != null) {
            // The first four characters of the image path are dropped, and the rest is looked up
            // under the skin folder through the servlet context of the current execution.
            String s = zulButton
                    .getImage()
                    .substring(4, zulButton.getImage().length());
            URL url = Executions
                    .getCurrent()
                    .getDesktop()
                    .getWebApp()
                    .getServletContext()
                    .getResource("/skins/tango/16" + s);
            Image img = Image.getInstance(url);
            itextButton.setImage(img);
        }
        PdfFormField field = itextButton.getField();
        PdfPCell cell = new PdfPCell();
        // Matches the button's 20-point height so the widget fills its row.
        cell.setFixedHeight(20);
        cell.setCellEvent(new FieldCell(field, estimatedWith, pWriter));
        return new ClerzkRdfElement(cell, estimatedWith);
    }

    /**
     * Returns its argument unchanged, or throws IllegalArgumentException when it is null.
     */
    protected static <T> T checkNonNull(T t,
                                        String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName
                                                       + "not allowed");
        }
        return t;
    }

}
