/*
 * Function-driven column renderer that remembers every component it creates so it can repaint them
 * later. Each new component is added to a set. When updateRenderedItems runs, components with no
 * parent are dropped from the set. Every other component is repainted through specificRender,
 * using the element read back from its clerzk_value attribute.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.zkoss.zul.impl.XulElement;

public abstract class IndependentAbstractColFunctionRenderer<T extends XulElement> extends
		AbstractColFunctionRenderer<T> {

	private static final long serialVersionUID = 8441879111051840521L;

	/**
	 * Components handed out so far. Detached ones stay here until the next updateRenderedItems
	 * call prunes them.
	 */
	private Set<T> _createdSoFar = new HashSet<T>();

	protected IndependentAbstractColFunctionRenderer(Cursor pCursor,
			Function<Literal> pFunction) {
		super(pCursor, pFunction);
	}

	protected IndependentAbstractColFunctionRenderer(
			LiteralRenderer pLiteralRenderer, Cursor pCursor,
			Function<Literal> pFunction) {
		super(pLiteralRenderer, pCursor, pFunction);
	}

	@Override
	protected T createComponent(Element pValue) {
		T t = super.createComponent(pValue);
		_createdSoFar.add(t);
		return t;
	}

	@Override
	protected void updateRenderedItems() {
		for (Iterator<T> i = _createdSoFar.iterator(); i.hasNext();) {
			T t = i.next();
			if (t.getParent() == null) {
				i.remove();
			} else {
				specificRender(t, (Element) t.getAttribute("clerzk_value"));
			}
		}
	}

}
