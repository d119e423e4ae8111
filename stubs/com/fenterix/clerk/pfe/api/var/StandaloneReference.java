/*
 * Stand-in for the page-flow engine's StandaloneReference (not served by any registry): a free
 * variable holding one element, usually a resource (URIRef); the reference of a function
 * Cursor, set to each rendered element before the function is read.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.impl.var.AbstractVariable;
import com.fenterix.sw.elements.Element;

public class StandaloneReference extends AbstractVariable<Element> {

	private static final long serialVersionUID = 1L;

	private Element _value;

	public StandaloneReference(String pName) {
		super(pName);
	}

	@Override
	public VarType getType() {
		return VarType.REFERENCE;
	}

	@Override
	public Element getValue() {
		return _value;
	}

	/**
	 * Sets the element and notifies the listeners (VALUE_CHANGE).
	 */
	@Override
	public void setValue(Element pValue) {
		_value = pValue;
		fireValueChange();
	}
}
