/*
 * Keeps the literal used to represent null, starting from the default representation, and exposes
 * its text through the getter; replacing it rejects null and wraps the new text in a fresh
 * literal.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RoLiteralValue;

/**
 * 
 * Default implementation for {@link LiteralRenderer}: concrete implementors
 * should extend this class.
 *
 */
public abstract class AbstractLiteralRenderer implements LiteralRenderer {
	
	protected LiteralValue _nullRepresentation = DefaultNullValueRepresentation.value();

	public String getNullRepresentation() {
		return _nullRepresentation.getLiteral();
	}

	public void setNullRepresentation(String pNullRepresentation) {
		// The value part is left null, so only the literal text carries the new representation.
		_nullRepresentation = new RoLiteralValue(checkNonNull(pNullRepresentation), null);
	}

	public Object clone() {
		try {
			AbstractLiteralRenderer alr = (AbstractLiteralRenderer) super.clone();
			// super.clone() copies fields shallowly; without this line both renderers would share
			// one null-representation object.
			alr._nullRepresentation = (LiteralValue) _nullRepresentation.clone();
			return alr;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static <T> T checkNonNull(T t) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		return t;
	}
}
