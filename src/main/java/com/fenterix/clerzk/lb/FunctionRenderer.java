/*
 * Renders the value that a function yields for an element into list cells, using a cursor and
 * optionally a given literal renderer. Each cell is created with the configured span.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.AbstractFunctionRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.Listcell;

public class FunctionRenderer extends AbstractFunctionRenderer<Listcell> implements CellRenderer {

	protected int _span = 1;

	public FunctionRenderer(Cursor pCursor, Function pValueFunction) {
		super(pCursor, pValueFunction);
	}

	public FunctionRenderer(LiteralRenderer pLiteralRenderer, Cursor pCursor, Function pValueFunction) {
		super(pLiteralRenderer, pCursor, pValueFunction);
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
	public Variable[] getDependencies() {
		// The value function is the only dependency, and a new one-element array is built on each
		// call.
		return new Variable[] { getFunction() };
	}

	@Override
	protected boolean renderValue() {
		return true;
	}

	@Override
	protected Listcell createComponent(Element pValue) {
		Listcell listcell = new Listcell();
		// Each new cell takes the span current at creation.
		listcell.setSpan(_span);
		return listcell;
	}
}
