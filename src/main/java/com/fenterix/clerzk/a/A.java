package com.fenterix.clerzk.a;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Implementation of ZK {@link org.zkoss.zul.A} component which observes its label (which is
 * the actual content) and updates based on the observed value.
 */
@SuppressWarnings("rawtypes")
public class A extends org.zkoss.zul.A implements VarListener, AfterCompose {

	private String _nullValueRepresentation = DefaultNullValueRepresentation
			.rawValue();

	private Variable _value;

	public Variable getLabelVar() {
		return _value;
	}

	public void setLabelVar(Variable pValue) {
		// Rebinding the same variable returns early, so it is never detached and attached twice.
		if (pValue == _value) {
			return;
		}
		if (_value != null) {
			_value.detach(this);
		}
		// A null argument only detaches the old variable; the label keeps its last text.
		_value = pValue;
		if (_value != null) {
			_value.attach(this);
			updateValue();
		}
	}

    private static final long serialVersionUID = -3969038554751134339L;

    /**
	 * {@inheritDoc}
	 */
	public void afterCompose() {
		// Refreshes after composition because setNullValueRepresentation does not re-render, so a
		// representation set after binding takes effect here.
		if (_value != null) {
			updateValue();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void notify(VarEvent pEvent) {
		updateValue();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isActive() {
		return true;
	}

	private void updateValue() {
		// A missing variable or a null value both show the null representation; Literal values go
		// through the session renderer, anything else through toString.
		String updatedValue = getNullValueRepresentation();
		if (_value != null) {
			Object propValue = _value.getValue();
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
    	_nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }
    
    /**
     * Returns the current string representation being applied to NULL property values.
     * @return A string.
     */
    public String getNullValueRepresentation() {
        return _nullValueRepresentation;
    }    
    
    private static <T> T checkNonNull(T t) {
    	if (t == null) {
    		throw new IllegalArgumentException("Null not allowed");
    	}
    	return t;
    }

}
