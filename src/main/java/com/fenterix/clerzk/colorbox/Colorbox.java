/*
 * Keeps a ZK color picker's shown value in step with a bound variable. setVar moves the listener
 * registration from the old variable to the new one and pushes the current value. Each later
 * notification from the variable pushes it again. Values become strings in one of three ways:
 * literals go through the session's locale-based renderer, other objects through toString, and a
 * missing variable or null value through the configurable null representation. afterCompose
 * repeats the push once the component is built, if a variable is already set.
 */
package com.fenterix.clerzk.colorbox;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

public class Colorbox extends org.zkoss.zkex.zul.Colorbox implements VarListener, AfterCompose {
    /**
     * Text shown when there is no variable or its value is null; setNullValueRepresentation keeps
     * it non-null.
     */
    private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
    private Variable _value;

    private static final long serialVersionUID = 4527088099674061199L;

    public Variable getVar() {
        return _value;
    }

    public void setVar(Variable pValue) {
        // Binding the same instance again returns early, so the listener is not attached twice.
        if (pValue == _value) return;

        // Detaching first stops the old variable from notifying this component after the swap.
        if (_value != null) _value.detach(this);
        _value = pValue;
        // Passing null only detaches; the value already shown stays as it was.
        if (_value != null) {
            _value.attach(this);
            updateValue();
        }

    }

    public void afterCompose() {
        if (_value != null) updateValue();
    }

    public void notify(VarEvent event) {
        updateValue();
    }

    /**
     * Always true, so every notification from the variable is accepted.
     */
    public boolean isActive() {
        return true;
    }

    /**
     * Starts from the null representation and replaces it only for a non-null value; e.g. an
     * Integer 5 shows "5", while a null value shows the null representation.
     */
    private void updateValue() {
        //TODO: por el momento no soporta renderer para valores complejos.
        String updatedValue = getNullValueRepresentation();
        if (_value != null) {
            Object propValue = _value.getValue();
            if (propValue != null) {
                if (propValue instanceof Literal) {
                    updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal)propValue).getLiteral();
                } else {
                    updatedValue = propValue.toString();
                }
            }
        }
        setValue(updatedValue);
    }

    public void setNullValueRepresentation(String pNullValueRepresentation) {
        _nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }

    public String getNullValueRepresentation() {
        return _nullValueRepresentation;
    }

    /**
     * Throws IllegalArgumentException for null and otherwise returns its argument unchanged, so it
     * can wrap an assignment.
     */
    private static <T> T checkNonNull(T t) {
        if(t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }
}
