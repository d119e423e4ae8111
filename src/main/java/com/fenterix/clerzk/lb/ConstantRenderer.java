/*
 * Renders a fixed value, given as a string, an internationalized string or a literal, into list
 * cells, each created with the configured span.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.clerzk.renderer.AbstractConstantRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Listcell;

public class ConstantRenderer extends AbstractConstantRenderer<Listcell> implements CellRenderer {
	protected int _span = 1;

	public ConstantRenderer(final String pValue) {
		super(pValue);
	}

	public ConstantRenderer(final I18NizedString pI18NizedString) {
		super(pI18NizedString);
	}

	public ConstantRenderer(final Literal pLiteral) {
		super(pLiteral);
	}

	@Override
	public void setSpan(final int pSpan) {
		// Spans below 1 throw IllegalArgumentException; the default is 1.
		if (pSpan < 1) {
			throw new IllegalArgumentException("Not a valid cell span: " + pSpan);
		} else
			_span = pSpan;
	}

	@Override
	protected boolean renderValue() {
		return true;
	}

	@Override
	protected Listcell createComponent(Element pValue) {
		final Listcell listcell = new Listcell();
		// The span is applied when a cell is created, so setSpan affects only cells created
		// afterwards.
		listcell.setSpan(_span);
		return listcell;
	}
}
