/*
 * Displays the literal of a Function's result in a read-only ZK Label. _createComponent creates
 * the label and passes it straight to specificRender. specificRender reads the LiteralValue for
 * the given element and writes text only when that value exists.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Label;

/**
 * Renders a {@link Label} for a {@link Function}.
 */
public class IndependentLabelFunctionRenderer extends IndependentAbstractColFunctionRenderer<Label> {
	/**
	 * @see IndependentAbstractColFunctionRenderer#IndependentAbstractColFunctionRenderer(Cursor, Function)
	 */
	public IndependentLabelFunctionRenderer(Cursor pCursor, Function<Literal> pFunction) {
		super(pCursor, pFunction);
	}

	/**
	 * @see IndependentAbstractColFunctionRenderer#IndependentAbstractColFunctionRenderer(LiteralRenderer, Cursor, Function)
	 */
	public IndependentLabelFunctionRenderer(LiteralRenderer pLiteralRenderer, Cursor pCursor, Function<Literal> pFunction) {
		super(pLiteralRenderer, pCursor, pFunction);
	}

	@Override
	protected void specificRender(final Label pLabel, Element pValue) {
		LiteralValue lv = getLiteralValue(pValue);
		Object value = lv.getValue();
		// With a null value there is no else branch, so the label is left as it was. A fresh label
		// stays empty, and a label being refreshed keeps its previous text and pre setting.
		if (value != null) {
			String literal = lv.getLiteral();
			pLabel.setPre(literal != null && literal.indexOf('\n') != -1);
			pLabel.setValue(literal);
		}
	}

	@Override
	protected Label _createComponent(final Element pContextNode) {
		Label label = new Label();
		specificRender(label, pContextNode);
		return label;
	}
}
