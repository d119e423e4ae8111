/*
 * Stand-in for the engine's persistence layer (not served by any registry): an in-memory
 * CorePersistenceManager. A host fills it (putBlob, addIndividual, addValue, nameIndividual) and
 * registers it in the web app's PicoContainer ("pico"). It serves every data source type alike
 * and ignores the user context.
 */
package com.fenterix.clerk.persistence.api.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public class MemCorePersistenceManager implements CorePersistenceManager {

	/** owner -> property -> bytes */
	private final Map<URIRef, Map<URIRef, byte[]>> _blobs = new HashMap<URIRef, Map<URIRef, byte[]>>();
	/** individual -> its type */
	private final Map<URIRef, URIRef> _types = new HashMap<URIRef, URIRef>();
	/** individual -> property -> values */
	private final Map<URIRef, Map<URIRef, Set<Literal>>> _values = new HashMap<URIRef, Map<URIRef, Set<Literal>>>();
	/** name -> individual */
	private final Map<String, URIRef> _names = new HashMap<String, URIRef>();

	/**
	 * Stores (a copy of) the binary value of the owner's property, replacing any earlier one.
	 */
	public synchronized void putBlob(URIRef pProperty, URIRef pOwner, byte[] pData) {
		if (pProperty == null || pOwner == null || pData == null) {
			throw new IllegalArgumentException("Null property, owner or data not allowed");
		}
		Map<URIRef, byte[]> byProperty = _blobs.get(pOwner);
		if (byProperty == null) {
			byProperty = new HashMap<URIRef, byte[]>();
			_blobs.put(pOwner, byProperty);
		}
		byProperty.put(pProperty, pData.clone());
	}

	@Override
	public synchronized InputStream getBlob(URIRef pProperty, URIRef pOwner, UserContext pCtx,
			NativeDataSourceType pSource) {
		Map<URIRef, byte[]> byProperty = _blobs.get(pOwner);
		byte[] data = byProperty == null ? null : byProperty.get(pProperty);
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/**
	 * Stores an individual with its type (replacing an earlier type).
	 */
	public synchronized void addIndividual(URIRef pIndividual, URIRef pType) {
		if (pIndividual == null || pType == null) {
			throw new IllegalArgumentException("Null individual or type not allowed");
		}
		_types.put(pIndividual, pType);
	}

	/**
	 * Adds a value of a property of an individual stored with addIndividual.
	 */
	public synchronized void addValue(URIRef pIndividual, URIRef pProperty, Literal pValue) {
		if (!_types.containsKey(pIndividual)) {
			throw new IllegalArgumentException("Unknown individual " + pIndividual + "; add it first");
		}
		if (pProperty == null || pValue == null) {
			throw new IllegalArgumentException("Null property or value not allowed");
		}
		Map<URIRef, Set<Literal>> byProperty = _values.get(pIndividual);
		if (byProperty == null) {
			byProperty = new HashMap<URIRef, Set<Literal>>();
			_values.put(pIndividual, byProperty);
		}
		Set<Literal> values = byProperty.get(pProperty);
		if (values == null) {
			values = new HashSet<Literal>();
			byProperty.put(pProperty, values);
		}
		values.add(pValue);
	}

	/**
	 * Literals match when equal (same lexical value and datatype). A null pOwner excludes nobody.
	 */
	@Override
	public synchronized boolean exists(URIRef pOwnerType, URIRef pProperty, Literal pValue, URIRef pOwner,
			UserContext pCtx, NativeDataSourceType pSource) throws PersistenceException {
		if (pOwnerType == null || pProperty == null || pValue == null) {
			throw new IllegalArgumentException("Null owner type, property or value not allowed");
		}
		for (Map.Entry<URIRef, URIRef> individual : _types.entrySet()) {
			if (!pOwnerType.equals(individual.getValue()) || individual.getKey().equals(pOwner)) {
				continue;
			}
			Map<URIRef, Set<Literal>> byProperty = _values.get(individual.getKey());
			Set<Literal> values = byProperty == null ? null : byProperty.get(pProperty);
			if (values != null && values.contains(pValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Names an individual for getIndividualRtUriRef.
	 */
	public synchronized void nameIndividual(String pRef, URIRef pIndividual) {
		if (pRef == null || pIndividual == null) {
			throw new IllegalArgumentException("Null name or individual not allowed");
		}
		_names.put(pRef, pIndividual);
	}

	@Override
	public synchronized URIRef getIndividualRtUriRef(String pRef) {
		return _names.get(pRef);
	}
}
