/*
 * Stand-in for the page-flow engine's PropertyPath (not served by any registry): "property P of
 * owner R", the place in a Container's model where a DerivedLiteral reads and writes its value.
 */
package com.fenterix.clerk.pfe.api.var.path;

import java.io.Serializable;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

public class PropertyPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Element _owner;

	private final URIRef _property;

	/**
	 * @param pOwner the owner resource (may be null: then there is no value)
	 */
	public PropertyPath(Element pOwner, URIRef pProperty) {
		if (pProperty == null) {
			throw new IllegalArgumentException("Null property not allowed");
		}
		_owner = pOwner;
		_property = pProperty;
	}

	public Element getPropertyOwner() {
		return _owner;
	}

	public URIRef getProperty() {
		return _property;
	}

	@Override
	public String toString() {
		return _owner + "/" + _property;
	}
}
