/*
 * Stand-in for the page-flow engine's RelativePath (not served by any registry): a property path
 * p1/.../pn, resolved from a start element over a Model by following each property in turn.
 */
package com.fenterix.clerk.pfe.api.var.path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

public class RelativePath implements Serializable {

	private static final long serialVersionUID = 1L;

	private final URIRef[] _properties;

	public RelativePath(URIRef... pProperties) {
		if (pProperties == null) {
			throw new IllegalArgumentException("Null properties not allowed");
		}
		_properties = pProperties.clone();
	}

	/**
	 * @return the steps (a copy).
	 */
	public URIRef[] getProperties() {
		return _properties.clone();
	}

	/**
	 * @return whether the property is one of the steps.
	 */
	public boolean contains(URIRef pProperty) {
		return Arrays.asList(_properties).contains(pProperty);
	}

	/**
	 * @return the first element reached, or null.
	 */
	public Element resolveOne(Element pFrom, Model pModel) {
		List<Element> reached = resolveN(pFrom, pModel);
		return reached.isEmpty() ? null : reached.get(0);
	}

	/**
	 * @return every element reached, each once, in the order found; empty (never null) when the
	 *         start or the model is null. An empty path reaches the start itself.
	 */
	public List<Element> resolveN(Element pFrom, Model pModel) {
		if (pFrom == null || pModel == null) {
			return new ArrayList<Element>(0);
		}
		Set<Element> current = new LinkedHashSet<Element>(Collections.singleton(pFrom));
		for (URIRef property : _properties) {
			Set<Element> next = new LinkedHashSet<Element>();
			for (Element subject : current) {
				for (Triple t : pModel.find(subject, property, null)) {
					next.add(t.getObject());
				}
			}
			current = next;
		}
		return new ArrayList<Element>(current);
	}

	@Override
	public boolean equals(Object pOther) {
		return pOther instanceof RelativePath && Arrays.equals(_properties, ((RelativePath) pOther)._properties);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(_properties);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (URIRef p : _properties) {
			sb.append(sb.length() == 0 ? "" : "/").append(p);
		}
		return sb.toString();
	}
}
