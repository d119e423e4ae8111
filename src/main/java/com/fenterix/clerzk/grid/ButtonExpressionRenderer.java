/*
 * Shows on a Button a label formatted from a String.format expression and the params added to the
 * renderer, so the label can differ from row to row. Each specificRender call recomputes the text
 * through getLiteralValue for the row's Element. It then lets the optional image and hover
 * renderers decorate the button. Buttons are also rendered once when they are created.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;

import java.util.Locale;

import org.zkoss.zul.Button;

/**
 * Renderer to {@link Button} supporting access to processed value.
 */
public class ButtonExpressionRenderer
    extends AbstractColExpressionRenderer<Button>
{

    private static final long serialVersionUID = 5918312669389533228L;


    /**
     * @see AbstractColExpressionRenderer#AbstractColExpressionRenderer(String)
     */
    public ButtonExpressionRenderer(String pExpr)
    {
        this(pExpr, ComponentUtils.getLocale());
    }


    /**
     * @see AbstractColExpressionRenderer#AbstractColExpressionRenderer(String,
     *      Locale)
     */
    public ButtonExpressionRenderer(String pExpression, Locale pLocale)
    {
        super(checkNonNull(pExpression), checkNonNull(pLocale));
    }


    /**
     * @see AbstractColExpressionRenderer#specificRender(Button, Element)
     */
    @Override
    protected void specificRender(Button pButton, Element pValue)
    {
        LiteralValue lv = getLiteralValue(pValue);
        Object value = lv.getValue();
        // A null value leaves the button's existing label unchanged.
        if (value != null) {
            pButton.setLabel(lv.getLiteral());
        }
        if (_imageRenderer != null) {
            _imageRenderer.renderImage(pButton, pValue);
        }
        if (_hoverRenderer != null) {
            _hoverRenderer.renderHover(pButton, pValue);
        }
    }


    /**
     * @see
     * com.fenterix.clerzk.grid.AbstractColRenderer#_createComponent(com.fenterix.sw.elements.Element)
     */
    @Override
    protected Button _createComponent(Element pValue)
    {
        Button button = new Button();
        // Rendered at creation so the new button already shows its label, image and hover before
        // it is returned.
        specificRender(button, pValue);
        return button;
    }
}
