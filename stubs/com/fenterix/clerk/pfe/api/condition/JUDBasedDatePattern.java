/*
 * Stand-in for the page-flow engine's JUDBasedDatePattern (not served by any registry): a
 * date/dateTime literal matches when value <boundary> date (a java.util.Date).
 */
package com.fenterix.clerk.pfe.api.condition;

import java.util.Date;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.epatterns.Boundary;

public class JUDBasedDatePattern extends BoundaryPattern {

	private static final long serialVersionUID = 1L;

	private final Date _date;

	public JUDBasedDatePattern(Boundary pBoundary, Date pDate) {
		super(pBoundary);
		if (pDate == null) {
			throw new IllegalArgumentException("Null date not allowed");
		}
		_date = new Date(pDate.getTime());
	}

	/**
	 * @return a copy of the reference date.
	 */
	public Date getDate() {
		return new Date(_date.getTime());
	}

	@Override
	protected Integer compareToReference(Literal pLiteral) {
		Date value = DatatypeMappings.getInstance().toDate(pLiteral);
		return Integer.signum(value.compareTo(_date));
	}

	@Override
	public String toString() {
		return getBoundary() + " " + _date;
	}
}
