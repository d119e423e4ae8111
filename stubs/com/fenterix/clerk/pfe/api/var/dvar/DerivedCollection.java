/*
 * Stand-in for the page-flow engine's DerivedCollection (not served by any registry): a read-only
 * collection variable whose value is the List of the elements a ValuePath reaches in a
 * Container's model. Listeners are notified (VALUE_CHANGE) whenever a change of the container
 * changes that list.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.ValuePath;
import com.fenterix.clerk.pfe.impl.var.AbstractVariable;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

public class DerivedCollection extends AbstractVariable<Collection<Element>>
		implements CollectionVar<Element>, DerivedVariable<Collection<Element>> {

	private static final long serialVersionUID = 1L;

	private final Container _from;

	private final ValuePath _path;

	/** the value last notified, to tell whether a container change changed it */
	private List<Element> _last;

	public DerivedCollection(String pName, Container pFrom, ValuePath pPath) {
		super(pName);
		if (pFrom == null || pPath == null) {
			throw new IllegalArgumentException("Null container or path not allowed");
		}
		_from = pFrom;
		_path = pPath;
		_last = getValue();
		_from.attach(new Reevaluation());
	}

	@Override
	public VarType getType() {
		return VarType.COLLECTION;
	}

	@Override
	public boolean isStandalone() {
		return false;
	}

	@Override
	public Container getDerivedFrom() {
		return _from;
	}

	public ValuePath getRefProvider() {
		return _path;
	}

	/**
	 * @return the elements the path reaches now (never null).
	 */
	@Override
	public List<Element> getValue() {
		return _path.resolve((Model) _from.getValue());
	}

	/**
	 * @throws UnsupportedOperationException always: the value is derived.
	 */
	@Override
	public void setValue(Collection<Element> pValue) {
		throw readOnly();
	}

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
	public Iterator<Element> iterator() {
		final Iterator<Element> it = getValue().iterator();
		return new Iterator<Element>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public Element next() {
				return it.next();
			}

			@Override
			public void remove() {
				throw readOnly();
			}
		};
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
	public boolean add(Element pElement) {
		throw readOnly();
	}

	@Override
	public boolean remove(Object pElement) {
		throw readOnly();
	}

	@Override
	public boolean addAll(Collection<? extends Element> pElements) {
		throw readOnly();
	}

	@Override
	public boolean removeAll(Collection<?> pElements) {
		throw readOnly();
	}

	@Override
	public boolean retainAll(Collection<?> pElements) {
		throw readOnly();
	}

	@Override
	public void clear() {
		throw readOnly();
	}

	private UnsupportedOperationException readOnly() {
		return new UnsupportedOperationException("Derived collection " + getName() + " is read-only");
	}

	private class Reevaluation implements VarListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public void notify(VarEvent pEvent) {
			List<Element> now = getValue();
			if (!now.equals(_last)) {
				_last = now;
				fireValueChange();
			}
		}

		@Override
		public boolean isActive() {
			return true;
		}
	}
}
