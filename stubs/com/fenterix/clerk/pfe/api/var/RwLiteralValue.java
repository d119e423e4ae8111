/*
 * Stand-in for the page-flow engine's RwLiteralValue (not served by any registry): a mutable
 * LiteralValue.
 */
package com.fenterix.clerk.pfe.api.var;

public class RwLiteralValue implements LiteralValue {

	private static final long serialVersionUID = 1L;

	private String _literal;

	private Object _value;

	public RwLiteralValue() {
	}

	public RwLiteralValue(String pLiteral, Object pValue) {
		_literal = pLiteral;
		_value = pValue;
	}

	@Override
	public String getLiteral() {
		return _literal;
	}

	public void setLiteral(String pLiteral) {
		_literal = pLiteral;
	}

	@Override
	public Object getValue() {
		return _value;
	}

	public void setValue(Object pValue) {
		_value = pValue;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return _literal;
	}
}
