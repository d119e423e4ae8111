/*
 * Stand-in for the page-flow engine's RoLiteralValue (not served by any registry): an immutable
 * LiteralValue. RwLiteralValue, the mutable one, extends it with setters.
 */
package com.fenterix.clerk.pfe.api.var;

public class RoLiteralValue implements LiteralValue {

	private static final long serialVersionUID = 1L;

	protected String _literal;

	protected Object _value;

	public RoLiteralValue(String pLiteral, Object pValue) {
		_literal = pLiteral;
		_value = pValue;
	}

	@Override
	public String getLiteral() {
		return _literal;
	}

	@Override
	public Object getValue() {
		return _value;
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
