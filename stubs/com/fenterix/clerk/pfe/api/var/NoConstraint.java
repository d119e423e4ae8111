/*
 * Stand-in for the page-flow engine's NoConstraint (not served by any registry): every value is
 * valid.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Element;

public class NoConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isValid(Element pValue) {
		return true;
	}
}
