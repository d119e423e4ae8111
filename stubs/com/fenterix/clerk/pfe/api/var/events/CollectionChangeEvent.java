/*
 * Stand-in for the page-flow engine's CollectionChangeEvent (not served by any registry): a change
 * of the contents of a CollectionVar (COLLECTION_CHANGE). CLEAR events are of this class; the
 * others are CChangeAR (unordered additions and removals) or CChangeID (indexed insertions and
 * deletions).
 */
package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.Variable;

public class CollectionChangeEvent extends VarEvent {

	private static final long serialVersionUID = 1L;

	/** the kind of a collection change */
	public enum Type {
		ADDITION, REMOVAL, INSERTION, DELETION, REPLACEMENT, CLEAR
	}

	private final Type _type;

	public CollectionChangeEvent(Variable pSource, Type pType) {
		super(pSource, VarEventType.COLLECTION_CHANGE);
		_type = pType;
	}

	public Type getType() {
		return _type;
	}

	@Override
	public String toString() {
		return _type + " " + super.toString();
	}
}
