/*
 * Stand-in for the page-flow engine's DerivedLiteral (not served by any registry): a literal
 * variable whose value is the property of an owner resource in a Container's model (a
 * PropertyPath). Setting or capturing a value writes it back into the model with Model.change;
 * listeners are notified (VALUE_CHANGE) whenever a change of the container changes the value.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.PropertyPath;
import com.fenterix.clerk.pfe.impl.var.AbstractLiteralVar;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

public class DerivedLiteral extends AbstractLiteralVar implements DerivedVariable<Literal> {

	private static final long serialVersionUID = 1L;

	private final Container _from;

	private final PropertyPath _path;

	public DerivedLiteral(String pName, Container pFrom, PropertyPath pPath, URIRef pDatatype) {
		super(pName, pDatatype);
		_from = pFrom;
		_path = pPath;
		reevaluateOn(pFrom, pPath);
	}

	@Override
	public Container getDerivedFrom() {
		return _from;
	}

	public PropertyPath getRefProvider() {
		return _path;
	}

	/**
	 * @return the first literal object of the owner's property in the container's model, or null.
	 */
	@Override
	public Literal getValue() {
		for (Triple t : currentTriples()) {
			if (t.getObject().isLiteral()) {
				return t.getObject().asLiteral();
			}
		}
		return null;
	}

	/**
	 * Replaces the owner's values of the property by this one (none for null) in the container's
	 * model; the container's notification then notifies this variable's listeners.
	 *
	 * @throws IllegalStateException when there is no owner or no model.
	 */
	@Override
	public void setValue(Literal pValue) {
		Model model = _from.getValue();
		Element owner = _path.getPropertyOwner();
		if (model == null || owner == null) {
			throw new IllegalStateException("Variable " + getName() + " has no model or owner to write to");
		}
		List<Triple> removed = new ArrayList<Triple>(currentTriples());
		List<Triple> added = new ArrayList<Triple>(1);
		if (pValue != null) {
			Triple t = new BasicTriple(owner, _path.getProperty(), pValue);
			if (!removed.remove(t)) {
				added.add(t);
			}
		}
		if (!added.isEmpty() || !removed.isEmpty()) {
			model.change(added, removed);
		}
	}

	private Collection<Triple> currentTriples() {
		Model model = _from.getValue();
		Element owner = _path.getPropertyOwner();
		if (model == null || owner == null) {
			return new ArrayList<Triple>(0);
		}
		return model.find(owner, _path.getProperty(), null);
	}
}
