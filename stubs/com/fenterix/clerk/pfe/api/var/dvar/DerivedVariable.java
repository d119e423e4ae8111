/*
 * Stand-in for the page-flow engine's DerivedVariable (not served by any registry): a variable
 * whose value is read from a Container's model.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;

public interface DerivedVariable<T> extends Variable<T> {

	/**
	 * @return the container the value is read from.
	 */
	Container getDerivedFrom();
}
