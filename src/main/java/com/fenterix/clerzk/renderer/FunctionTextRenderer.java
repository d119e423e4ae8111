package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

/**
 * A specialized {@link TextRenderer} which uses variable cursoring and functions.
 * <p>No formatting analysis is done: a non-literal, non-<code>null</code> function result is rendered
 * through its string representation; literals and <code>null</code> are rendered through the
 * given {@link LiteralRenderer}.
 * 
 */
public class FunctionTextRenderer implements TextRenderer {

    private Function _function;
    private Variable<Element> _ref;
    private LiteralRenderer _lr;
    private static final long serialVersionUID = 7976087682657985628L;

    /**
     * All three arguments are required; there is no fallback for a missing one.
     */
    public FunctionTextRenderer(LiteralRenderer pLiteralRenderer, Variable<Element> pReference, Function pFunction) {
        _lr = checkNonNull(pLiteralRenderer);
        _function = checkNonNull(pFunction);
        _ref = checkNonNull(pReference);
    }
    
    /**
     * Uses the default {@link LiteralRenderer} for the current session-based literal renderer.
     * @param pRef The reference variable.
     * @param pFunction The function to evaluate.
     * @see #FunctionTextRenderer(com.fenterix.clerzk.renderer.LiteralRenderer, com.fenterix.clerk.pfe.api.Variable, com.fenterix.clerk.pfe.api.var.function.Function) 
     */
    public FunctionTextRenderer(Variable<Element> pRef, Function pFunction) {
        // The session literal renderer is fetched once here, not at each render.
        this(LocaleBasedLiteralRenderer.getSessionInstance(),pRef,pFunction);
    }

    @Override
    public String render(Element pValue) {
        // The reference passes through null first, so it changes even when the same element is
        // rendered twice in a row. The earlier value is given back after the read.
        Element before = _ref.getValue();
        _ref.setValue(null);
        _ref.setValue(pValue);
        // Both null and literal results go to the literal renderer, so that renderer decides how a
        // missing value reads.
        Object lvalue = _function.getValue();
        _ref.setValue(before);
        // Non-literal values are rendered as plain strings
        return (!(lvalue instanceof Literal) && lvalue != null) ? String.valueOf(lvalue) : _lr.render((Element)lvalue).getLiteral();
    }

    protected static <T> T checkNonNull(T pX) {
        if (pX == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pX;
    }
}
