/*
 * Stand-in for the page-flow engine's RwLiteralValue (not served by any registry): a mutable
 * LiteralValue.
 */
package com.fenterix.clerk.pfe.api.var;

public class RwLiteralValue extends RoLiteralValue {

	private static final long serialVersionUID = 1L;

	public RwLiteralValue() {
		super(null, null);
	}

	public RwLiteralValue(String pLiteral, Object pValue) {
		super(pLiteral, pValue);
	}

	public void setLiteral(String pLiteral) {
		_literal = pLiteral;
	}

	public void setValue(Object pValue) {
		_value = pValue;
	}
}
