/*
 * Stand-in for the page-flow engine's variable Constraint (not served by any registry): a
 * server-side rule that the values of a variable must meet; LiteralVar.capture checks it.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;

import com.fenterix.sw.elements.Element;

public interface Constraint extends Serializable {

	/**
	 * @return whether the (non-null) value meets the constraint.
	 */
	boolean isValid(Element pValue);
}
