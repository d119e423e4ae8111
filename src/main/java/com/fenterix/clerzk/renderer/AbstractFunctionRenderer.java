/*
 * Base for label renderers whose value comes from evaluating a Function against a cursor's
 * reference. For each element, getLiteralValue points the reference at that element, reads the
 * function and then puts the earlier reference back. The result becomes a LiteralValue: a Literal
 * or null goes through the LiteralRenderer, and anything else is wrapped as read-only with its
 * String.valueOf text.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RoLiteralValue;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.impl.LabelImageElement;

public abstract class AbstractFunctionRenderer<T extends LabelImageElement>
extends AbstractLabelImageElementRenderer<T>
{
	private static final long serialVersionUID = 8136857547272734897L;
	
	private Function _function;
	private StandaloneReference _ref;
	private LiteralRenderer _lr;
	
	protected AbstractFunctionRenderer(LiteralRenderer pLiteralRenderer, Cursor pCursor, Function pFunction) {
		this._lr = checkNonNull(pLiteralRenderer);
        this._function = checkNonNull(pFunction);
        // Only the cursor's reference is kept, not the cursor itself.
        this._ref = checkNonNull(pCursor).getReference();
    }
	
	protected AbstractFunctionRenderer(Cursor pCursor, Function pFunction) {
		// The two-argument constructor uses the session's LocaleBasedLiteralRenderer.
		this(LocaleBasedLiteralRenderer.getSessionInstance(), pCursor, pFunction);
	}
	
	@Override
    public LiteralValue getLiteralValue(Element pValue) {
		// The shared reference is cleared first, so a null element evaluates the function with no
		// reference rather than the previous element's. The earlier value is given back after the
		// read.
		Element before = _ref.getValue();
		_ref.setValue(null);
		if (pValue != null) {
			_ref.setValue(pValue.asURIRef());
		}
        Object lvalue = _function.getValue();
        _ref.setValue(before);
        // Example: an Integer 42 becomes a read-only value with the text "42", while a null result
        // is passed to the LiteralRenderer as it is.
        return !(lvalue instanceof Literal) && (lvalue != null) ? new RoLiteralValue(String.valueOf(lvalue), lvalue) : _lr.render((Element) lvalue);
    }
	
	protected Function getFunction() {
		return _function;
	}

	/**
	 * The function is the only dependency.
	 */
	public Variable[] getDependencies() {
		return new Variable[] {getFunction()};
	}
}
