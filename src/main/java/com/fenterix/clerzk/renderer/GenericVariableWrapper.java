package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;

/**
 * Simple wrapper over a Variable, in order to unify
 * an interface for both resolvers and variables or
 * cursors.
 * 
 */
public class GenericVariableWrapper implements GenericRenderer,Serializable {
    
    private Variable _var;
    
    public GenericVariableWrapper(Variable pVar) {
        // Not checked for null; a null variable fails only at render.
        _var = pVar;
    }
    
    @Override
    public Object render(Element pElement) {
        // The element is ignored. The result is always the variable's current value.
        return _var.toJava();
    }
    
}
