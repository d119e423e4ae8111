/*
 * Stand-in for the page-flow engine's TripleChangeEvent (not served by any registry): triples
 * added to and removed from a Container's model; the source is the container.
 */
package com.fenterix.clerk.pfe.api.var.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.elements.Triple;

public class TripleChangeEvent extends ModelEvent {

	private static final long serialVersionUID = 1L;

	private final Collection<Triple> _added;

	private final Collection<Triple> _removed;

	public TripleChangeEvent(Container pSource, Collection<Triple> pAdded, Collection<Triple> pRemoved) {
		super(pSource, Type.TRIPLE_ADDITION_REMOVAL);
		_added = copy(pAdded);
		_removed = copy(pRemoved);
	}

	public Collection<Triple> getAddedTriples() {
		return _added;
	}

	public Collection<Triple> getRemovedTriples() {
		return _removed;
	}

	@Override
	public String toString() {
		return super.toString() + " +" + _added + " -" + _removed;
	}

	private static Collection<Triple> copy(Collection<Triple> pTriples) {
		return pTriples == null ? Collections.<Triple>emptyList()
				: Collections.unmodifiableList(new ArrayList<Triple>(pTriples));
	}
}
