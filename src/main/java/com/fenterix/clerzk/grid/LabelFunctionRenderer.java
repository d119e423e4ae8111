/*
 * Displays a Function's literal result in a Label. The label is of the project's own Label type,
 * which is returned as a ZK Label. _createComponent fills the label immediately through
 * specificRender. specificRender skips any update when the function gives no value.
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
public class LabelFunctionRenderer extends AbstractColFunctionRenderer<Label> {
	private static final long serialVersionUID = -2846010686745249910L;
	/**
	 * @see AbstractColFunctionRenderer#AbstractColFunctionRenderer(Cursor, Function)
	 */
	public LabelFunctionRenderer(Cursor pCursor, Function<Literal> pFunction) {
		super(pCursor, pFunction);
	}

	/**
	 * @see AbstractColFunctionRenderer#AbstractColFunctionRenderer(LiteralRenderer, Cursor, Function)
	 */
	public LabelFunctionRenderer(LiteralRenderer pLiteralRenderer, Cursor pCursor, Function<Literal> pFunction) {
		super(pLiteralRenderer, pCursor, pFunction);
	}

	@Override
	protected void specificRender(final Label pLabel, Element pValue) {
		LiteralValue lv = getLiteralValue(pValue);
		Object value = lv.getValue();
		// A null value writes nothing, so an existing label keeps its old text.
		if (value != null) {
			pLabel.setValue(lv.getLiteral());
		}
	}

	@Override
	protected Label _createComponent(final Element pContextNode) {
		// The project's Label subclass is used in place of a plain ZK Label, and the return type
		// still allows it.
		com.fenterix.clerzk.label.Label label = new com.fenterix.clerzk.label.Label();
		specificRender(label, pContextNode);
		return label;
	}
}
