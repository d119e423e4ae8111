/*
 * Displays an expression's literal in a ZK Label. If no locale is given, the current one from
 * ComponentUtils is used. The label is filled as soon as it is created.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;

import java.util.Locale;

import org.zkoss.zul.Label;

/**
 * Renders a {@link Label} for an expression.
 */
public class LabelExpressionRenderer extends AbstractColExpressionRenderer<Label> {
	private static final long serialVersionUID = 7880827929383707489L;

	/**
	 * Uses the locale from {@link ComponentUtils#getLocale()}.
	 */
	public LabelExpressionRenderer(String pExpr) {
		// The locale is read when the renderer is constructed, not on each render.
		this(pExpr, ComponentUtils.getLocale());
	}

	/**
	 * @see AbstractColExpressionRenderer#AbstractColExpressionRenderer(String, Locale)
	 */
	public LabelExpressionRenderer(String pExpression, Locale pLocale) {
		// Both arguments pass checkNonNull before the superclass receives them. This includes the
		// locale obtained by the one-argument constructor.
		super(checkNonNull(pExpression), checkNonNull(pLocale));
	}

	@Override
	protected void specificRender(final Label pLabel, Element pValue) {
		pLabel.setValue(getLiteralValue(pValue).getLiteral());
	}

	@Override
	protected Label _createComponent(Element pValue) {
		Label label = new Label();
		specificRender(label, pValue);
		return label;
	}
}
