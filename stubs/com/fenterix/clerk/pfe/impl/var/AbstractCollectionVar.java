/*
 * Stand-in for the page-flow engine's collection variables (not served by any registry): what
 * SimpleCollection and DerivedCollection share. The Collection methods read getValue(), the
 * elements in a read-only list; remove, removeAll and retainAll go through iterator() and addAll
 * through add(), as in java.util.AbstractCollection.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.VarType;

public abstract class AbstractCollectionVar<T> extends AbstractVariable<Collection<T>> implements CollectionVar<T> {

	private static final long serialVersionUID = 1L;

	protected AbstractCollectionVar(String pName) {
		super(pName);
	}

	@Override
	public VarType getType() {
		return VarType.COLLECTION;
	}

	/**
	 * @return the elements, in order, read-only.
	 */
	@Override
	public abstract List<T> getValue();

	@Override
	public int size() {
		return getValue().size();
	}

	@Override
	public boolean isEmpty() {
		return getValue().isEmpty();
	}

	@Override
	public boolean contains(Object pElement) {
		return getValue().contains(pElement);
	}

	@Override
	public boolean containsAll(Collection<?> pElements) {
		return getValue().containsAll(pElements);
	}

	@Override
	public Iterator<T> iterator() {
		return getValue().iterator();
	}

	@Override
	public Object[] toArray() {
		return getValue().toArray();
	}

	@Override
	public <A> A[] toArray(A[] pArray) {
		return getValue().toArray(pArray);
	}

	@Override
	public boolean remove(Object pElement) {
		for (Iterator<T> it = iterator(); it.hasNext();) {
			if (Objects.equals(pElement, it.next())) {
				it.remove();
				return true;
			}
		}
		return false;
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
		return removeWhere(pElements, true);
	}

	@Override
	public boolean retainAll(Collection<?> pElements) {
		return removeWhere(pElements, false);
	}

	/**
	 * Removes the elements that pElements holds (pHeld true) or does not hold (pHeld false).
	 */
	private boolean removeWhere(Collection<?> pElements, boolean pHeld) {
		boolean changed = false;
		for (Iterator<T> it = iterator(); it.hasNext();) {
			if (pElements.contains(it.next()) == pHeld) {
				it.remove();
				changed = true;
			}
		}
		return changed;
	}
}
