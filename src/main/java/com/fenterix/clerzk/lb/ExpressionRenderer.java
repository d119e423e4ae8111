/*
 * Renders an expression's result into list cells. The expression comes either from a string with a
 * locale, which defaults to the ComponentUtils locale, or from an internationalized reference.
 * Each cell is created with the configured span.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.clerzk.renderer.AbstractExpressionRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;

import java.util.Locale;

import org.zkoss.zul.Listcell;

public class ExpressionRenderer extends AbstractExpressionRenderer<Listcell> implements CellRenderer {

	protected int _span = 1;
	private static final long serialVersionUID = -6526940086541802164L;

	public ExpressionRenderer(String pExpression, Locale pLocale) {
		// Both arguments go through checkNonNull before being passed to the superclass.
		super(checkNonNull(pExpression), checkNonNull(pLocale));
	}

	public ExpressionRenderer(String pExpr) {
		// The locale comes from ComponentUtils.getLocale().
		this(pExpr, ComponentUtils.getLocale());
	}

	public ExpressionRenderer(I18NReference pRef) throws PfException {
		// Resolving the reference may throw PfException.
		super(pRef);
	}

	@Override
	public void setSpan(int pSpan) {
		// Spans below 1 throw IllegalArgumentException; the default is 1.
		if (pSpan < 1) {
			throw new IllegalArgumentException("Not a valid cell span: " + pSpan);
		} else
			_span = pSpan;
	}

	@Override
	protected Listcell createComponent(Element pValue) {
		Listcell listcell = new Listcell();
		// Each new cell takes the span current at creation.
		listcell.setSpan(_span);
		return listcell;
	}

	@Override
	protected boolean renderValue() {
		return true;
	}
}
