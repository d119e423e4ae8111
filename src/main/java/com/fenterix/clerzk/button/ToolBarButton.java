package com.fenterix.clerzk.button;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Toolbarbutton;

/**
 * Customized implementation of a ZK Toolbarbutton component which supports 
 * variables as label holders.
 */
public class ToolBarButton 
	extends Toolbarbutton 
	implements VarListener, AfterCompose {

    /** Underlying variable holding the actual label value */
    private Variable _label;

    private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

    private static final long serialVersionUID = 7487245391415866350L;
    
    public Variable getLabelVar() {
        return _label;
    }

    public void setLabelVar(Variable pLabel) {
        // Null throws IllegalArgumentException, so once a variable is bound it can be replaced but
        // not cleared.
        checkNonNull(pLabel);
        if (pLabel instanceof Variable) {
            if  (_label != null) {
                // When the same variable is passed again the detach is skipped, yet attach and the
                // re-render below still run.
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
    	// Focus management is set up on each composition, independent of whether a label variable
    	// exists.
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
        // Without a variable, or with a null value, the null representation is shown; Literal
        // values are rendered via the session renderer, other objects via toString.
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
        // Stores the string only; it appears on the next variable event, rebinding or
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
