/*
 * Stand-in for the page-flow engine's CompoundConstraint (not served by any registry): the
 * conjunction of several constraints.
 */
package com.fenterix.clerk.pfe.api.var.constraint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.sw.elements.Element;

public class CompoundConstraint implements Constraint {

	private static final long serialVersionUID = 1L;

	private final Collection<Constraint> _constraints;

	public CompoundConstraint(Constraint... pConstraints) {
		_constraints = Collections.unmodifiableList(new ArrayList<Constraint>(Arrays.asList(pConstraints)));
	}

	public Collection<Constraint> getConstraints() {
		return _constraints;
	}

	/**
	 * @return whether the value meets every constraint.
	 */
	@Override
	public boolean isValid(Element pValue) {
		for (Constraint c : _constraints) {
			if (!c.isValid(pValue)) {
				return false;
			}
		}
		return true;
	}
}
