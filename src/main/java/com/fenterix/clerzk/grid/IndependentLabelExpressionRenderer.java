/*
 * Displays the literal text of an expression's value in a read-only ZK Label. _createComponent
 * builds the label and fills it immediately through specificRender, which can also refresh a label
 * that already exists.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.sw.elements.Element;

import java.util.Locale;

import org.zkoss.zul.Label;

/**
 * Renders a {@link Label} for an expression.
 */
public class IndependentLabelExpressionRenderer extends IndependentAbstractComponentExpressionRenderer<Label> {
	private static final long serialVersionUID = 4597952477858373667L;

	/**
	 * @see IndependentAbstractComponentExpressionRenderer#IndependentAbstractComponentExpressionRenderer(String)
	 */
	public IndependentLabelExpressionRenderer(String pExpr) {
		super(pExpr);
	}

	/**
	 * @see IndependentAbstractComponentExpressionRenderer#IndependentAbstractComponentExpressionRenderer(String, Locale)
	 */
	public IndependentLabelExpressionRenderer(String pExpression, Locale pLocale) {
		super(pExpression, pLocale);
	}

	@Override
	protected Label _createComponent(Element pValue) {
		Label label = new Label();
		specificRender(label, pValue);
		return label;
	}

	@Override
	protected void specificRender(final Label pLabel, Element pValue) {
		String literal = getLiteralValue(pValue).getLiteral();
		// Pre mode, which keeps line breaks, is turned on only when the text holds a newline. For
		// example, "a\nb" sets pre to true and "ab" sets it to false. A null literal also gives
		// false and then sets a null value.
		pLabel.setPre(literal != null && literal.indexOf('\n') != -1);
		pLabel.setValue(literal);
	}
}
