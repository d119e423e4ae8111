/*
 * Renders the same label on a Button in every grid cell, whatever the row's Element. The label is
 * rendered once, at construction, from a String, an I18NizedString or a Literal, and kept in
 * _lvalue. Each specificRender call copies that label onto the button, then lets the optional
 * image and hover renderers decorate it using the row's Element.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Button;

/**
 * Renders a constant value (which has to be provided upon construction)
 * in the component of this class, {@link Button Button}
 */
public class ButtonConstantRenderer
    extends AbstractColConstantRenderer<Button>
{

    private static final long serialVersionUID = 4185477726485214235L;


    /**
     * @see AbstractColConstantRenderer#AbstractColConstantRenderer(String)
     */
    public ButtonConstantRenderer(String pObject)
    {
        super(pObject);
    }


    /**
     * @see
     * AbstractColConstantRenderer#AbstractColConstantRenderer(I18NizedString)
     */
    public ButtonConstantRenderer(I18NizedString pI18NizedString)
    {
        super(pI18NizedString);
    }


    /**
     * @see AbstractColConstantRenderer#AbstractColConstantRenderer(Literal)
     */
    public ButtonConstantRenderer(Literal pLiteral)
    {
        super(pLiteral);
    }


    /**
     * @see AbstractColRenderer#specificRender(Button, Element)
     */
    @Override
    protected void specificRender(Button pButton, Element pValue)
    {
        // The row value does not affect the label; only the image and hover renderers below use
        // pValue.
        pButton.setLabel(this._lvalue.getLiteral());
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
        // No label is set here, unlike ButtonExpressionRenderer, which renders its button at
        // creation.
        return new Button();
    }
}
