/*
 * Stand-in for the page-flow engine's DurationPattern (not served by any registry): an
 * xsd:duration literal matches when value <boundary> duration.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.epatterns.Boundary;

public class DurationPattern extends BoundaryPattern {

	private static final long serialVersionUID = 1L;

	private final String _duration;

	/**
	 * @param pDuration the reference duration in xsd:duration form, e.g. "PT1H30M"
	 */
	public DurationPattern(Boundary pBoundary, String pDuration) {
		super(pBoundary);
		LiteralUtils.DF.newDuration(pDuration);
		_duration = pDuration;
	}

	@Override
	protected Integer compareToReference(Literal pLiteral) {
		return TimePattern.toSign(LiteralUtils.DF.newDuration(pLiteral.getValue().trim()).compare(LiteralUtils.DF.newDuration(_duration)));
	}

	@Override
	public String toString() {
		return getBoundary() + " " + _duration;
	}
}
