/*
 * Stand-in for the page-flow engine's condition State (not served by any registry): the truth
 * value a variable may hold; A is true.
 */
package com.fenterix.clerk.pfe.api.condition;

public enum State {
	/** true */
	A,
	/** false */
	B
}
