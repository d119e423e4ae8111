/*
 * Stand-in for the page-flow engine's LiteralValue (not served by any registry): what a renderer
 * makes of a value, its display text and the underlying Java value.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;

public interface LiteralValue extends Serializable, Cloneable {

	/**
	 * @return the display text.
	 */
	String getLiteral();

	/**
	 * @return the underlying value (may be null).
	 */
	Object getValue();

	Object clone();
}
