/*
 * Stand-in for the engine's project service (not served by any registry): an event of the
 * project index; LOAD means the configuration was (re)loaded.
 */
package com.fenterix.clerk.psm.api;

public class IndexEvent {

	public enum Type {
		LOAD
	}

	private final Type _type;

	public IndexEvent(Type pType) {
		if (pType == null) {
			throw new IllegalArgumentException("Null type not allowed");
		}
		_type = pType;
	}

	public Type getType() {
		return _type;
	}
}
