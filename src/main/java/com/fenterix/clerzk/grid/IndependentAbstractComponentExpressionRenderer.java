/*
 * Expression-based column renderer that keeps every component it creates. When updateRenderedItems
 * is called, it repaints the ones still attached and drops those whose parent is null.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.sw.elements.Element;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.zkoss.zul.impl.XulElement;

public abstract class IndependentAbstractComponentExpressionRenderer<T extends XulElement> extends
		AbstractColExpressionRenderer<T> {

	private static final long serialVersionUID = -9012025879175714260L;
	
	private Set<T> _createdSoFar = new HashSet<T>();
	
	protected IndependentAbstractComponentExpressionRenderer(String pExpr) {
		super(pExpr);
	}

	protected IndependentAbstractComponentExpressionRenderer(
			String pExpression, Locale pLocale) {
		super(pExpression, pLocale);
	}

	@Override
	protected T createComponent(Element pValue) {
		// super.createComponent keeps the element in "clerzk_value" for re-rendering.
		T t = super.createComponent(pValue);
		_createdSoFar.add(t);
		return t;
	}

	@Override
	protected void updateRenderedItems() {
		// Iterator removal lets detached components leave the set during the loop. Once removed, a
		// component is never repainted by this renderer again.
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
