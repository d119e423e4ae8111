/*
 * Holds the fonts shared by the PDF generators and a registry that maps ZK component classes to
 * the generator that turns each into an iText element. Generators look each other up through get,
 * as the radio group does for its children, so nested components are rendered by dispatching on
 * their runtime class. Lookup is by exact class in a HashMap, with no walk up the superclass
 * chain. Any class without an entry falls back to one shared generator that returns an empty
 * chunk. Each generator is a single instance, shared by all the classes mapped to it.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.fenterix.clerzk.cb.Checkbox;
import com.fenterix.clerzk.grid.Grid;
import com.fenterix.clerzk.label.Label;
import com.fenterix.clerzk.lb.Listbox;
import com.fenterix.clerzk.misc.Image;
import com.fenterix.clerzk.rg.SRadio;
import com.fenterix.clerzk.rg.SRadiogroup;
import com.fenterix.clerzk.tb.Combo;
import com.fenterix.clerzk.tb.Combobox;
import com.fenterix.clerzk.tb.ComboboxByRef;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.A;
import org.zkoss.zul.Box;
import org.zkoss.zul.Button;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Decimalbox;
import org.zkoss.zul.Div;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Html;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Separator;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Tabpanels;
import org.zkoss.zul.Tabs;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.Window;

public class PdfRenderingHelper {
    /**
     * These constants are fixed references, but iText Font objects have setters. A caller that
     * changes one of them changes it for every generator that uses it.
     */
    public static final Font HELVETICA_8_BLACK = FontFactory.getFont("Helvetica", 8);
    public static final Font HELVETICA_8_BLACK_BOLD = FontFactory.getFont("Helvetica", 8, Font.BOLD);
    /**
     * changeColor recolors the newly fetched bold font in place, so the constant holds white text
     * from the start.
     */
    public static final Font HELVETICA_9_WHITE_BOLD = changeColor(FontFactory.getFont("Helvetica", 9, Font.BOLD), BaseColor.WHITE);
    
    public static final Font DEFAULT_PLAIN_TEXT_FONT = HELVETICA_8_BLACK;
    public static final Font DEFAULT_INPUT_FIELD_FONT = HELVETICA_8_BLACK_BOLD;
    public static final Font DEFAULT_HEADER_FONT = HELVETICA_9_WHITE_BOLD;
    
    /**
     * The current plain text and input field fonts start as the defaults; the getters return these
     * fields rather than the constants.
     */
    private static Font PLAIN_TEXT_FONT = DEFAULT_PLAIN_TEXT_FONT;
    public static Font getInputFieldFont() {
        return INPUT_FIELD_FONT;
    }

    public static Font getPlainTextFont() {
        return PLAIN_TEXT_FONT;
    }

    /**
     * The header font has no field of its own. This returns DEFAULT_HEADER_FONT, the white bold
     * 9-point Helvetica that the table generator draws on black header cells.
     */
    public static Font getHeaderFont() {
        return DEFAULT_HEADER_FONT;
    }

    private static Font INPUT_FIELD_FONT = DEFAULT_INPUT_FIELD_FONT;
    /**
     * Static fields initialize in textual order. The registry is built before
     * VOID_ITEXT_ELEMENT_GENERATOR is assigned, so initComponentRenderers must not use it. The
     * font fields above are all set by then.
     */
    private static Map<Class<? extends Component>, ITextElementGenerator> COMPONENT_RENDERERS = initComponentRenderers();
    private static final VoidItextElementGenerator VOID_ITEXT_ELEMENT_GENERATOR = new VoidItextElementGenerator();

    /**
     * ZK's own classes and the project's subclasses are each listed explicitly, since get matches
     * exact classes only. A component subclass renders as nothing until it has an entry here.
     */
    private static Map<Class<? extends Component>, ITextElementGenerator> initComponentRenderers() {
        Map<Class<? extends Component>, ITextElementGenerator> aux = new HashMap<Class<? extends Component>, ITextElementGenerator>();

        // One table generator serves all four grid and listbox classes, and it keeps column widths
        // in an instance field while it builds a table.
        PdfPTableGenerator tableGenerator = new PdfPTableGenerator();
        aux.put(Grid.class, tableGenerator);
        aux.put(org.zkoss.zul.Grid.class, tableGenerator);
        aux.put(Listbox.class, tableGenerator);
        aux.put(org.zkoss.zul.Listbox.class, tableGenerator);

        PdfPLabelGenerator labelGenerator = new PdfPLabelGenerator();
        aux.put(Label.class, labelGenerator);
        aux.put(org.zkoss.zul.Label.class, labelGenerator);

        PdfPCaptionGenerator captionGenerator = new PdfPCaptionGenerator();
        aux.put(Caption.class, captionGenerator);
        aux.put(Tab.class, captionGenerator);
        aux.put(com.fenterix.clerzk.tab.Tab.class, captionGenerator);

        PdfPSeparatorGenerator separatorGenerator = new PdfPSeparatorGenerator();
        aux.put(Separator.class, separatorGenerator);

        // Cells, group boxes, divs, tab parts and windows share one container generator, while
        // Tabpanel goes to the box generator below.
        PdfContainerGenerator containerGenerator = new PdfContainerGenerator();
        aux.put(Cell.class, containerGenerator);
        aux.put(Groupbox.class, containerGenerator);
        aux.put(Div.class, containerGenerator);
        aux.put(Tabbox.class, containerGenerator);
        aux.put(Tabs.class, containerGenerator);
        aux.put(Tabpanels.class, containerGenerator);
        aux.put(Window.class, containerGenerator);
        aux.put(com.fenterix.clerzk.misc.Window.class, containerGenerator);

        PdfButtonGenerator buttonGenerator = new PdfButtonGenerator();
        aux.put(Button.class, buttonGenerator);
        aux.put(com.fenterix.clerzk.button.Button.class, buttonGenerator);

        // Every text, date and numeric input box, from ZK or from the project, renders its raw
        // text through the same text field generator.
        PdfTextFieldGenerator textFieldGenerator = new PdfTextFieldGenerator();
        aux.put(Textbox.class, textFieldGenerator);
        aux.put(Datebox.class, textFieldGenerator);
        aux.put(Intbox.class, textFieldGenerator);
        aux.put(Doublebox.class, textFieldGenerator);
        aux.put(Decimalbox.class, textFieldGenerator);
        aux.put(Longbox.class, textFieldGenerator);
        aux.put(com.fenterix.clerzk.tb.Textbox.class, textFieldGenerator);
        aux.put(com.fenterix.clerzk.tb.Datebox.class, textFieldGenerator);
        aux.put(com.fenterix.clerzk.tb.Intbox.class, textFieldGenerator);
        aux.put(com.fenterix.clerzk.tb.Doublebox.class, textFieldGenerator);
        aux.put(com.fenterix.clerzk.tb.Decimalbox.class, textFieldGenerator);
        aux.put(com.fenterix.clerzk.tb.Longbox.class, textFieldGenerator);

        PdfComboGenerator comboGenerator = new PdfComboGenerator();
        aux.put(Combobox.class, comboGenerator);
        aux.put(ComboboxByRef.class, comboGenerator);
        aux.put(Combo.class, comboGenerator);
        aux.put(org.zkoss.zul.Combobox.class, comboGenerator);

        PdfCheckBoxGenerator checkGenerator = new PdfCheckBoxGenerator();
        aux.put(Checkbox.class, checkGenerator);
        aux.put(org.zkoss.zul.Checkbox.class, checkGenerator);

        PdfRadioGenerator radioGenerator = new PdfRadioGenerator();
        aux.put(Radio.class, radioGenerator);
        aux.put(SRadio.class, radioGenerator);

        PdfRadioGroupGenerator radioGroupGenerator = new PdfRadioGroupGenerator();
        aux.put(Radiogroup.class, radioGroupGenerator);
        aux.put(SRadiogroup.class, radioGroupGenerator);

        PdfImageGenerator imageGenerator = new PdfImageGenerator();
        aux.put(Image.class, imageGenerator);
        aux.put(org.zkoss.zul.Image.class, imageGenerator);

        PdfLinkGenerator linkGenerator = new PdfLinkGenerator();
        aux.put(A.class, linkGenerator);
        aux.put(com.fenterix.clerzk.a.A.class, linkGenerator);

        PdfHtmlGenerator htmlGenerator = new PdfHtmlGenerator();
        aux.put(Html.class, htmlGenerator);
        aux.put(com.fenterix.clerzk.misc.Html.class, htmlGenerator);

        PdfBoxGenerator boxGenerator = new PdfBoxGenerator();
        aux.put(Hlayout.class, boxGenerator);
        aux.put(Vlayout.class, boxGenerator);
        aux.put(Box.class, boxGenerator);
        aux.put(Hbox.class, boxGenerator);
        aux.put(Vbox.class, boxGenerator);
        aux.put(Tabpanel.class, boxGenerator);

        return aux;
    }

    /**
     * Static members only; the private constructor prevents instances.
     */
    private PdfRenderingHelper() {
    }

    /**
     * Returns the generator registered for exactly this class, or the shared void generator when
     * there is none, so callers never get null. Example: Textbox.class gives the text field
     * generator, while an unregistered subclass of the project's Label gets the void one.
     */
    public static ITextElementGenerator get(Class<? extends Component> pComponentClass) {
        // HashMap accepts a null key and would just find no generator, so a null class is rejected
        // first with IllegalArgumentException.
        ITextElementGenerator iTextElementGenerator = COMPONENT_RENDERERS.get(checkNonNull(pComponentClass, "component class"));
        if (iTextElementGenerator == null) {
            iTextElementGenerator = VOID_ITEXT_ELEMENT_GENERATOR;
        }
        return iTextElementGenerator;
    }

    /**
     * Sets the color on the given font object itself and returns that same object, so it can be
     * used in a field initializer.
     */
    private static Font changeColor(Font pFont, BaseColor pColor) {
        pFont.setColor(pColor);
        return pFont;
    }

    /**
     * Returns its argument so the check can sit inline inside an expression, as in get.
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
}
