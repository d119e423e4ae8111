/*
 * Stand-in for the page-flow engine's CChangeID (not served by any registry): an element inserted
 * into or deleted from a list-ordered CollectionVar at an index (INSERTION or DELETION).
 */
package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.Variable;

public class CChangeID<T> extends CollectionChangeEvent {

	private static final long serialVersionUID = 1L;

	private final int _index;

	private final T _element;

	public CChangeID(Variable pSource, boolean pInsertion, int pIndex, T pElement) {
		super(pSource, pInsertion ? Type.INSERTION : Type.DELETION);
		_index = pIndex;
		_element = pElement;
	}

	/**
	 * @return the index the element was inserted at, or deleted from.
	 */
	public int getIndex() {
		return _index;
	}

	public boolean isInsertion() {
		return getType() == Type.INSERTION;
	}

	@Override
	public String toString() {
		return super.toString() + " [" + _index + "] " + _element;
	}
}
