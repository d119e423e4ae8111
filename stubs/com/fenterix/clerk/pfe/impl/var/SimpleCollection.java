/*
 * Stand-in for the page-flow engine's collection variables (not served by any registry): a
 * CollectionVar holding its elements in a list. A standalone one is list-ordered, may hold
 * duplicates and reports indexed changes (CChangeID: INSERTION, DELETION); the other one is
 * unordered, holds each element once and reports CChangeAR (ADDITION, REMOVAL). clear() reports
 * CLEAR and setValue(collection) replaces the contents and reports VALUE_CHANGE.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.fenterix.clerk.pfe.api.var.events.CChangeAR;
import com.fenterix.clerk.pfe.api.var.events.CChangeID;
import com.fenterix.clerk.pfe.api.var.events.CollectionChangeEvent;

public class SimpleCollection<T> extends AbstractCollectionVar<T> {

	private static final long serialVersionUID = 1L;

	private final boolean _standalone;

	private final List<T> _elements = new ArrayList<T>();

	/**
	 * A standalone (list-ordered) collection.
	 */
	public SimpleCollection(String pName) {
		this(pName, true);
	}

	/**
	 * @param pStandalone true: list-ordered, indexed changes; false: unordered, each element once
	 */
	public SimpleCollection(String pName, boolean pStandalone) {
		super(pName);
		_standalone = pStandalone;
	}

	@Override
	public boolean isStandalone() {
		return _standalone;
	}

	/**
	 * @return a read-only live view of the elements, in order.
	 */
	@Override
	public List<T> getValue() {
		return Collections.unmodifiableList(_elements);
	}

	/**
	 * Replaces the contents (null empties it) and notifies VALUE_CHANGE.
	 */
	@Override
	public void setValue(Collection<T> pValue) {
		List<T> copy = pValue == null ? new ArrayList<T>(0) : new ArrayList<T>(pValue);
		_elements.clear();
		for (T e : copy) {
			if (_standalone || !_elements.contains(e)) {
				_elements.add(e);
			}
		}
		fireValueChange();
	}

	/**
	 * @return an iterator whose remove() reports the removal.
	 */
	@Override
	public Iterator<T> iterator() {
		final Iterator<T> it = _elements.iterator();
		return new Iterator<T>() {
			private int _next;
			private T _last;

			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public T next() {
				_last = it.next();
				_next++;
				return _last;
			}

			@Override
			public void remove() {
				it.remove();
				_next--;
				if (_standalone) {
					fire(new CChangeID<T>(SimpleCollection.this, false, _next, _last));
				} else {
					fire(new CChangeAR<T>(SimpleCollection.this, false, Collections.singletonList(_last)));
				}
			}
		};
	}

	/**
	 * Appends the element (an unordered collection ignores an element it holds already).
	 */
	@Override
	public boolean add(T pElement) {
		if (!_standalone && _elements.contains(pElement)) {
			return false;
		}
		_elements.add(pElement);
		if (_standalone) {
			fire(new CChangeID<T>(this, true, _elements.size() - 1, pElement));
		} else {
			fire(new CChangeAR<T>(this, true, Collections.singletonList(pElement)));
		}
		return true;
	}

	/**
	 * Empties the collection and notifies CLEAR.
	 */
	@Override
	public void clear() {
		_elements.clear();
		fire(new CollectionChangeEvent(this, CollectionChangeEvent.Type.CLEAR));
	}

	@Override
	public String toString() {
		return super.toString() + _elements;
	}
}
