/*
 * Expression column renderer that shows each row element as a button. The label is the literal
 * from getLiteralValue, with optional image and hover rendering.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.sw.elements.Element;

import java.util.Locale;

import org.zkoss.zul.Button;

public class IndependentButtonExpressionRenderer extends
		IndependentAbstractComponentExpressionRenderer<Button> {

	public IndependentButtonExpressionRenderer(String pExpression, Locale pLocale) {
		super(pExpression, pLocale);
	}

	public IndependentButtonExpressionRenderer(String pExpr) {
		super(pExpr);
	}

	@Override
	protected Button _createComponent(Element pValue) {
		Button b = new Button();
		// The button is painted once here. Later repaints come from the tracking superclass
		// calling specificRender.
		specificRender(b, pValue);
		return b;
	}

	@Override
	protected void specificRender(Button pButton, Element pValue) {
		pButton.setLabel(getLiteralValue(pValue).getLiteral());
		if (_imageRenderer != null){
			_imageRenderer.renderImage(pButton, pValue);
		}
		if (_hoverRenderer != null){
			_hoverRenderer.renderHover(pButton, pValue);
		}
	}

}
