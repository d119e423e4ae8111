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

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.CChangeAR;
import com.fenterix.clerk.pfe.api.var.events.CChangeID;
import com.fenterix.clerk.pfe.api.var.events.CollectionChangeEvent;

public class SimpleCollection<T> extends AbstractVariable<Collection<T>> implements CollectionVar<T> {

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
	public VarType getType() {
		return VarType.COLLECTION;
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

	@Override
	public int size() {
		return _elements.size();
	}

	@Override
	public boolean isEmpty() {
		return _elements.isEmpty();
	}

	@Override
	public boolean contains(Object pElement) {
		return _elements.contains(pElement);
	}

	@Override
	public boolean containsAll(Collection<?> pElements) {
		return _elements.containsAll(pElements);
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
				fireRemoval(_next, _last);
			}
		};
	}

	@Override
	public Object[] toArray() {
		return _elements.toArray();
	}

	@Override
	public <A> A[] toArray(A[] pArray) {
		return _elements.toArray(pArray);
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

	@Override
	public boolean remove(Object pElement) {
		int index = _elements.indexOf(pElement);
		if (index < 0) {
			return false;
		}
		T removed = _elements.remove(index);
		fireRemoval(index, removed);
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends T> pElements) {
		boolean changed = false;
		for (T e : new ArrayList<T>(pElements)) {
			changed |= add(e);
		}
		return changed;
	}

	@Override
	public boolean removeAll(Collection<?> pElements) {
		boolean changed = false;
		for (Iterator<T> it = iterator(); it.hasNext();) {
			if (pElements.contains(it.next())) {
				it.remove();
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public boolean retainAll(Collection<?> pElements) {
		boolean changed = false;
		for (Iterator<T> it = iterator(); it.hasNext();) {
			if (!pElements.contains(it.next())) {
				it.remove();
				changed = true;
			}
		}
		return changed;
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

	private void fireRemoval(int pIndex, T pElement) {
		if (_standalone) {
			fire(new CChangeID<T>(this, false, pIndex, pElement));
		} else {
			fire(new CChangeAR<T>(this, false, Collections.singletonList(pElement)));
		}
	}
}
