/*
 * Stand-in for the page-flow engine's StandaloneLiteral (not served by any registry): a free
 * LiteralVar created by name and datatype, holding its literal itself.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.impl.var.AbstractLiteralVar;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public class StandaloneLiteral extends AbstractLiteralVar {

	private static final long serialVersionUID = 1L;

	private Literal _value;

	/**
	 * @param pDatatype the datatype of the values (e.g. XSD.STRING), null for any
	 */
	public StandaloneLiteral(String pName, URIRef pDatatype) {
		super(pName, pDatatype);
	}

	@Override
	public Literal getValue() {
		return _value;
	}

	/**
	 * Sets the literal as it is and notifies the listeners (VALUE_CHANGE).
	 */
	@Override
	public void setValue(Literal pValue) {
		_value = pValue;
		fireValueChange();
	}
}
