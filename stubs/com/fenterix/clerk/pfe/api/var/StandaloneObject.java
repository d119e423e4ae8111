/*
 * Stand-in for the page-flow engine's variables that hold any Java value (not served by any
 * registry): a free variable created by name, holding e.g. the Media or bytes that
 * IEHelperMethods.download sends.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.impl.var.AbstractVariable;

public class StandaloneObject extends AbstractVariable<Object> {

	private static final long serialVersionUID = 1L;

	private Object _value;

	public StandaloneObject(String pName) {
		super(pName);
	}

	/**
	 * @return null: a Java value is none of the kinds that VarType names
	 */
	@Override
	public VarType getType() {
		return null;
	}

	@Override
	public Object getValue() {
		return _value;
	}

	/**
	 * Sets the value as it is and notifies the listeners (VALUE_CHANGE).
	 */
	@Override
	public void setValue(Object pValue) {
		_value = pValue;
		fireValueChange();
	}
}
