/*
 * Stand-in for the page-flow engine's condition patterns (not served by any registry): what the
 * bound patterns share. An element matches when its value compares with the reference through the
 * boundary: value <boundary> reference (e.g. LT: the value is below the reference), the way the
 * project's client-side constraints read it.
 */
package com.fenterix.clerk.pfe.api.condition;

import java.io.Serializable;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.epatterns.Boundary;

public abstract class BoundaryPattern implements ElementPattern, Serializable {

	private static final long serialVersionUID = 1L;

	private final Boundary _boundary;

	protected BoundaryPattern(Boundary pBoundary) {
		if (pBoundary == null) {
			throw new IllegalArgumentException("Null boundary not allowed");
		}
		_boundary = pBoundary;
	}

	public Boundary getBoundary() {
		return _boundary;
	}

	@Override
	public boolean matches(Element pElement) {
		if (pElement == null || !pElement.isLiteral()) {
			return false;
		}
		Integer comparison;
		try {
			comparison = compareToReference(pElement.asLiteral());
		} catch (RuntimeException e) {
			return false;
		}
		if (comparison == null) {
			return false;
		}
		int c = comparison;
		switch (_boundary) {
		case EQ:
			return c == 0;
		case LT:
			return c < 0;
		case LTE:
			return c <= 0;
		case GT:
			return c > 0;
		case GTE:
			return c >= 0;
		default:
			return false;
		}
	}

	/**
	 * @return the sign of (value - reference), or null when they cannot be compared; may throw
	 *         a RuntimeException when the literal is not of the right kind (no match either).
	 */
	protected abstract Integer compareToReference(Literal pLiteral);
}
