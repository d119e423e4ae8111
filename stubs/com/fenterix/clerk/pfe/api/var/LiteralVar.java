/*
 * Stand-in for the page-flow engine's LiteralVar (not served by any registry): a variable holding
 * one typed literal, bound to input components, which write raw user input back with capture.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public interface LiteralVar extends Variable<Literal> {

	/**
	 * Converts a raw value (String, Integer, Long, BigInteger, Double, BigDecimal, Date,
	 * XMLGregorianCalendar, Boolean) to a literal of getDatatype(), checks the constraint and
	 * sets it as the value; null sets null.
	 *
	 * @throws InvalidValueException when the value cannot be converted or is not valid.
	 */
	void capture(Object pRaw);

	/**
	 * @return the XSD datatype of the values, or null for any.
	 */
	URIRef getDatatype();

	/**
	 * @return the display and input format, or null.
	 */
	ClerzkFormat getFormat();

	boolean isReadOnly();
}
