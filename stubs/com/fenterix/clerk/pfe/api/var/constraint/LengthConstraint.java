/*
 * Stand-in for the page-flow engine's LengthConstraint (not served by any registry): the lexical
 * form of a value has at most (max) or at least (min) a number of characters.
 */
package com.fenterix.clerk.pfe.api.var.constraint;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.sw.elements.Element;

public class LengthConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	private final boolean _max;

	private final int _length;

	/**
	 * @param pMax true: at most pLength characters; false: at least pLength
	 */
	public LengthConstraint(boolean pMax, int pLength) {
		_max = pMax;
		_length = pLength;
	}

	public boolean isMax() {
		return _max;
	}

	public int getLength() {
		return _length;
	}

	@Override
	public boolean isValid(Element pValue) {
		if (pValue == null) {
			return false;
		}
		int length = (pValue.isLiteral() ? pValue.asLiteral().getValue() : pValue.toString()).length();
		return _max ? length <= _length : length >= _length;
	}
}
