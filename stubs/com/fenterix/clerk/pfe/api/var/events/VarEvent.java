/*
 * Stand-in for the page-flow engine's VarEvent (not served by any registry): a change of a
 * variable.
 */
package com.fenterix.clerk.pfe.api.var.events;

import java.io.Serializable;

import com.fenterix.clerk.pfe.api.Variable;

public class VarEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final transient Variable _source;

	private final VarEventType _type;

	public VarEvent(Variable pSource, VarEventType pType) {
		_source = pSource;
		_type = pType;
	}

	public Variable getSource() {
		return _source;
	}

	public VarEventType getVarEventType() {
		return _type;
	}

	@Override
	public String toString() {
		return _type + " of " + (_source == null ? null : _source.getName());
	}
}
