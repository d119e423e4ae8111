/*
 * Stand-in for the page-flow engine's DigitConstraint (not served by any registry): a number may
 * have at most a total count of digits and at most a count of fraction digits (like xsd
 * totalDigits and fractionDigits; leading zeros of the integer part and trailing zeros of the
 * fraction are not counted). A negative limit means no limit.
 */
package com.fenterix.clerk.pfe.api.var;

import java.math.BigDecimal;

import com.fenterix.sw.elements.Element;

public class DigitConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	private final int _totalDigitCount;

	private final int _fractionalDigitCount;

	public DigitConstraint(int pTotalDigitCount, int pFractionalDigitCount) {
		_totalDigitCount = pTotalDigitCount;
		_fractionalDigitCount = pFractionalDigitCount;
	}

	public int getTotalDigitCount() {
		return _totalDigitCount;
	}

	public int getFractionalDigitCount() {
		return _fractionalDigitCount;
	}

	/**
	 * @param pPlainNumber a number without exponent, e.g. BigDecimal.toPlainString(): "-12.50"
	 * @return whether it has at most pTotal digits and at most pFraction fraction digits; false
	 *         when it is not a plain number.
	 */
	public static boolean isValid(String pPlainNumber, int pTotal, int pFraction) {
		if (pPlainNumber == null || !pPlainNumber.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)")) {
			return false;
		}
		String unsigned = pPlainNumber.replaceFirst("^[+-]", "");
		int dot = unsigned.indexOf('.');
		String integerPart = dot < 0 ? unsigned : unsigned.substring(0, dot);
		String fractionPart = dot < 0 ? "" : unsigned.substring(dot + 1);
		integerPart = integerPart.replaceFirst("^0+", "");
		fractionPart = fractionPart.replaceFirst("0+$", "");
		int total = integerPart.length() + fractionPart.length();
		return (pTotal < 0 || total <= pTotal) && (pFraction < 0 || fractionPart.length() <= pFraction);
	}

	/**
	 * @return whether the value is a literal holding a number within the limits.
	 */
	@Override
	public boolean isValid(Element pValue) {
		if (pValue == null || !pValue.isLiteral()) {
			return false;
		}
		try {
			String plain = new BigDecimal(pValue.asLiteral().getValue().trim()).toPlainString();
			return isValid(plain, _totalDigitCount, _fractionalDigitCount);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public String toString() {
		return "DigitConstraint(" + _totalDigitCount + "," + _fractionalDigitCount + ")";
	}
}
