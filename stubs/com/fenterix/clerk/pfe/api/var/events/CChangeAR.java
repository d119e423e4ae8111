/*
 * Stand-in for the page-flow engine's CChangeAR (not served by any registry): elements added to or
 * removed from an unordered CollectionVar (ADDITION or REMOVAL).
 */
package com.fenterix.clerk.pfe.api.var.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import com.fenterix.clerk.pfe.api.Variable;

public class CChangeAR<T> extends CollectionChangeEvent {

	private static final long serialVersionUID = 1L;

	private final Collection<T> _elements;

	public CChangeAR(Variable pSource, boolean pAddition, Collection<T> pElements) {
		super(pSource, pAddition ? Type.ADDITION : Type.REMOVAL);
		_elements = Collections.unmodifiableList(new ArrayList<T>(pElements));
	}

	/**
	 * @return the elements added or removed.
	 */
	public Collection<T> getElements() {
		return _elements;
	}

	public boolean isAddition() {
		return getType() == Type.ADDITION;
	}

	@Override
	public String toString() {
		return super.toString() + " " + _elements;
	}
}
