package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

/**
 * A specialized {@link GenericRenderer} which uses variable cursoring and functions. It's very similar to
 * {@link FunctionTextRenderer} except that it returns objects instead of text.
 * <p>No formatting analysis is done: literal function results are resolved to the value given by the
 * {@link LiteralRenderer}; any other result is returned as it is.
 * 
 */
public class GenericFunctionRenderer implements GenericRenderer {

    private Function _function;
    private Variable<Element> _ref;
    private LiteralRenderer _lr;
    private static final long serialVersionUID = 7976087682657985628L;

    /**
     * All three arguments are required.
     */
    public GenericFunctionRenderer(LiteralRenderer pLiteralRenderer, Variable<Element> pReference, Function pFunction) {
        _lr = checkNonNull(pLiteralRenderer);
        _function = checkNonNull(pFunction);
        _ref = checkNonNull(pReference);
    }
    
    /**
     * Uses the default {@link LiteralRenderer} for the current session-based literal renderer.
     * @param pRef The reference variable.
     * @param pFunction The function to evaluate.
     * @see #GenericFunctionRenderer(com.fenterix.clerzk.renderer.LiteralRenderer, com.fenterix.clerk.pfe.api.Variable, com.fenterix.clerk.pfe.api.var.function.Function) 
     */
    public GenericFunctionRenderer(Variable<Element> pRef, Function pFunction) {
        // The session literal renderer is fetched once here, not at each render.
        this(LocaleBasedLiteralRenderer.getSessionInstance(),pRef,pFunction);
    }

    @Override
    public Object render(Element pValue) {
        // The reference passes through null first, so it changes even when the element repeats.
        // The earlier value is given back after the read.
        Element before = _ref.getValue();
        _ref.setValue(null);
        _ref.setValue(pValue);
        Object lvalue = _function.getValue();
        _ref.setValue(before);
        // Only literals go through the literal renderer. A null result is returned as null without
        // reaching it.
        return lvalue instanceof Literal ? _lr.render((Element)lvalue).getValue() : lvalue; //It can be anything, from a number to a URIRef
    }

    protected static <T> T checkNonNull(T pX) {
        if (pX == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pX;
    }

}
