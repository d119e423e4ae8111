/*
 * Stand-in for the page-flow engine's NumericDTPattern (not served by any registry): a numeric
 * literal matches when value <boundary> amount.
 */
package com.fenterix.clerk.pfe.api.condition;

import java.math.BigDecimal;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.epatterns.Boundary;

public class NumericDTPattern extends BoundaryPattern {

	private static final long serialVersionUID = 1L;

	private final Number _amount;

	public NumericDTPattern(Boundary pBoundary, Number pAmount) {
		super(pBoundary);
		if (pAmount == null) {
			throw new IllegalArgumentException("Null amount not allowed");
		}
		_amount = pAmount;
	}

	public Number getAmount() {
		return _amount;
	}

	@Override
	protected Integer compareToReference(Literal pLiteral) {
		return Integer.signum(new BigDecimal(pLiteral.getValue().trim()).compareTo(new BigDecimal(_amount.toString())));
	}

	@Override
	public String toString() {
		return getBoundary() + " " + _amount;
	}
}
