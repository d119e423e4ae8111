/*
 * Stand-in for the page-flow engine's TimePattern (not served by any registry): an xsd:time
 * literal matches when value <boundary> time.
 */
package com.fenterix.clerk.pfe.api.condition;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.epatterns.Boundary;

public class TimePattern extends BoundaryPattern {

	private static final long serialVersionUID = 1L;

	private final String _time;

	/**
	 * @param pTime the reference time in xsd:time form, e.g. "14:30:00"
	 */
	public TimePattern(Boundary pBoundary, String pTime) {
		super(pBoundary);
		LiteralUtils.DF.newXMLGregorianCalendar(pTime);
		_time = pTime;
	}

	public String getTime() {
		return _time;
	}

	@Override
	protected Integer compareToReference(Literal pLiteral) {
		XMLGregorianCalendar value = LiteralUtils.DF.newXMLGregorianCalendar(pLiteral.getValue().trim());
		return toSign(value.compare(LiteralUtils.DF.newXMLGregorianCalendar(_time)));
	}

	static Integer toSign(int pXmlComparison) {
		switch (pXmlComparison) {
		case DatatypeConstants.LESSER:
			return -1;
		case DatatypeConstants.EQUAL:
			return 0;
		case DatatypeConstants.GREATER:
			return 1;
		default:
			return null;
		}
	}

	@Override
	public String toString() {
		return getBoundary() + " " + _time;
	}
}
