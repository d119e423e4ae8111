/*
 * A ZK radio button that carries an Element and can draw its label from a Variable. Binding a
 * label variable attaches the button as its listener; the binding itself, afterCompose and every
 * notification recompute the label, falling back to the null-value representation when the
 * variable's value is null. Literal values are shown through the session's locale-based literal
 * renderer, any other value through toString.
 */
package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Radio;

public class MRadio extends Radio implements VarListener, AfterCompose {

	private Element _element;

	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

	private Variable _labelVar;

	public MRadio() {
		super();
	}

	public MRadio(Element pElement) {
		_element = pElement;
	}

	public MRadio(String label) {
		super(label);
	}

	public MRadio(String label, String image) {
		super(label, image);
	}

	public Element getElement() {
		return _element;
	}

	/**
	 * An Element is kept, and the string value becomes a literal's value or the element's
	 * toString; other objects go through String.valueOf (null gives "null") and leave the kept
	 * element unchanged.
	 */
	public void setValue(Object pValue) {
		if (pValue instanceof Element) {
			_element = (Element) pValue;
			super.setValue(_element.isLiteral() ? _element.asLiteral().getValue() : _element.toString());
		} else {
			super.setValue(String.valueOf(pValue));
		}
	}

	public Variable getLabelVar() {
		return _labelVar;
	}

	public void setLabelVar(Variable pValue) {
		// Rebinding the same variable returns early, so the button is never attached twice;
		// passing null only detaches and leaves the current label.
		if (pValue == _labelVar) {
			return;
		}

		if (_labelVar != null) {
			_labelVar.detach(this);
		}

		_labelVar = pValue;

		if (_labelVar != null) {
			_labelVar.attach(this);
			updateValue();
		}
	}

	@Override
	public void afterCompose() {
		if (_labelVar != null) {
			updateValue();
		}
	}

	@Override
	public void notify(VarEvent event) {
		updateValue();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public void setNullValueRepresentation(String pNullValueRepresentation) {
		_nullValueRepresentation = checkNonNull(pNullValueRepresentation);
	}

	public String getNullValueRepresentation() {
		return _nullValueRepresentation;
	}

	private void updateValue() {
		String updatedValue = getNullValueRepresentation();
		if (_labelVar != null) {
			Object propValue = _labelVar.getValue();
			if (propValue != null) {
				if (propValue instanceof Literal) {
					updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal) propValue).getLiteral();
				} else {
					updatedValue = propValue.toString();
				}
			}
		}

		setLabel(updatedValue);
	}

	protected static <T> T checkNonNull(T t) {

		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}

		return t;
	}

}
