/*
 * Stand-in for the page-flow engine's CollectionVar (not served by any registry): a variable that
 * is itself a live collection of elements. Adding, removing and clearing notify the listeners
 * with CollectionChangeEvents; setValue replaces the whole contents (VALUE_CHANGE).
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Collection;

import com.fenterix.clerk.pfe.api.Variable;

public interface CollectionVar<T> extends Variable<Collection<T>>, Collection<T> {

	/**
	 * @return true for a pageflow-local, list-ordered collection (its changes are indexed
	 *         insertions and deletions), false for an unordered one.
	 */
	boolean isStandalone();
}
