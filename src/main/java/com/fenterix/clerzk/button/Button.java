package com.fenterix.clerzk.button;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Customized implementation of a ZK Button component which supports 
 * variables as label holders.
 */
public class Button 
	extends org.zkoss.zul.Button 
	implements VarListener, AfterCompose {

    /** Underlying variable holding the actual label value */
    private Variable _label;

    private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

    private static final long serialVersionUID = -3890987770366489775L;
    
    public Variable getLabelVar() {
        return _label;
    }

    public void setLabelVar(Variable pLabel) {
        // Null throws IllegalArgumentException, so a bound variable can only be replaced, never
        // cleared.
        checkNonNull(pLabel);
        if (pLabel instanceof Variable) {
            if  (_label != null) {
                // Passing the variable already bound skips the detach, but the code below still
                // calls attach and re-renders.
                if (pLabel != _label) {
                    _label.detach(this);
                }
            }
            _label = pLabel;
            if  (_label != null) {
                _label.attach(this);
                updateValue();
            } 
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isActive() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void afterCompose() {
    	// Focus management is set up on every composition, whether or not a label variable is
    	// bound.
    	ComponentUtils.setUpFocusManagement(this);
    	
        if (_label != null) {
            updateValue();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void notify(VarEvent pEvent) {
    	updateValue();
    }

    private void updateValue() {
        // No bound variable or a null value yields the null representation; Literal values go
        // through the session renderer, anything else through toString.
        String updatedValue = getNullValueRepresentation();
        if (_label != null) {
            Object propValue = _label.getValue();
            if (propValue != null) {
                if (propValue instanceof Literal) {
                    updatedValue = LocaleBasedLiteralRenderer.getSessionInstance()
                        .render((Literal) propValue).getLiteral();
                } else {
                    updatedValue = propValue.toString();
                }
            }
        }
        setLabel(updatedValue);
    }

    /**
     * Sets the string representation to be used when rendering NULL property values.
     * 
     * @param pNullValueRepresentation A string value. (Must not be null)
     */
    public void setNullValueRepresentation(String pNullValueRepresentation) {
        // Only stores the string; the label changes on the next variable event, rebinding or
        // afterCompose.
        _nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }
    
    /**
     * Returns the current string representation being applied to NULL property values.
     * @return A string.
     */
    public String getNullValueRepresentation() {
        return _nullValueRepresentation;
    }    
    
    /** 
     * Checks if the given object is non-null.
     * 
     * @param <T> A type parameter.
     * @param t An object.
     * @return The given object.
     * @throws IllegalArgumentException if the given object is null.
     */
    private static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
