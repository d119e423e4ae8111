/*
 * Stand-in for the RDF library's Literal (not served by any registry): a lexical value with an
 * optional datatype; equal when both are.
 */
package com.fenterix.sw.elements;

public class Literal implements Element {

	private static final long serialVersionUID = 1L;

	private final String _value;

	private final URIRef _datatype;

	public Literal(String pValue) {
		this(pValue, null);
	}

	public Literal(String pValue, URIRef pDatatype) {
		if (pValue == null) {
			throw new IllegalArgumentException("Null value not allowed");
		}
		_value = pValue;
		_datatype = pDatatype;
	}

	/**
	 * @return the lexical form.
	 */
	public String getValue() {
		return _value;
	}

	/**
	 * @return the datatype, or null when untyped.
	 */
	public URIRef getDatatype() {
		return _datatype;
	}

	public boolean hasDatatype() {
		return _datatype != null;
	}

	@Override
	public Type getElementType() {
		return Type.LITERAL;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof Literal)) {
			return false;
		}
		Literal other = (Literal) pOther;
		return _value.equals(other._value)
				&& (_datatype == null ? other._datatype == null : _datatype.equals(other._datatype));
	}

	@Override
	public int hashCode() {
		return _value.hashCode() * 31 + (_datatype == null ? 0 : _datatype.hashCode());
	}

	@Override
	public String toString() {
		return _datatype == null ? _value : _value + "^^" + _datatype;
	}
}
