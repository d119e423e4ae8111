/*
 * Stand-in for the page-flow engine's DerivedCollection (not served by any registry): a read-only
 * collection variable whose value is the List of the elements a ValuePath reaches in a
 * Container's model. Listeners are notified (VALUE_CHANGE) whenever a change of the container
 * changes that list.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.ValuePath;
import com.fenterix.clerk.pfe.impl.var.AbstractCollectionVar;
import com.fenterix.sw.elements.Element;

public class DerivedCollection extends AbstractCollectionVar<Element> implements DerivedVariable<Collection<Element>> {

	private static final long serialVersionUID = 1L;

	private final Container _from;

	private final ValuePath _path;

	public DerivedCollection(String pName, Container pFrom, ValuePath pPath) {
		super(pName);
		_from = pFrom;
		_path = pPath;
		reevaluateOn(pFrom, pPath);
	}

	@Override
	public boolean isStandalone() {
		return false;
	}

	@Override
	public Container getDerivedFrom() {
		return _from;
	}

	/**
	 * @return the elements the path reaches now (never null), read-only.
	 */
	@Override
	public List<Element> getValue() {
		return Collections.unmodifiableList(_path.resolve(_from.getValue()));
	}

	/**
	 * @throws UnsupportedOperationException always: the value is derived.
	 */
	@Override
	public void setValue(Collection<Element> pValue) {
		throw readOnly();
	}

	@Override
	public boolean add(Element pElement) {
		throw readOnly();
	}

	@Override
	public void clear() {
		throw readOnly();
	}

	private UnsupportedOperationException readOnly() {
		return new UnsupportedOperationException("Derived collection " + getName() + " is read-only");
	}
}
