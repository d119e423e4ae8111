/*
 * Stand-in for the page-flow engine's ElementPatternBasedConstraint (not served by any registry):
 * values must match an ElementPattern (e.g. a RegexpPattern or NumericDTPattern).
 */
package com.fenterix.clerk.pfe.api.var.constraint;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

public class ElementPatternBasedConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	private final ElementPattern _pattern;

	public ElementPatternBasedConstraint(ElementPattern pPattern) {
		if (pPattern == null) {
			throw new IllegalArgumentException("Null pattern not allowed");
		}
		_pattern = pPattern;
	}

	public ElementPattern getPattern() {
		return _pattern;
	}

	@Override
	public boolean isValid(Element pValue) {
		return _pattern.matches(pValue);
	}
}
