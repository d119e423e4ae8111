/*
 * Stand-in for the RDF library's in-memory Model (not served by any registry): a set of triples
 * kept in insertion order, indexed by subject, predicate and object, that tells its listeners of
 * each change. MemMultiIndexModelBuilder makes it.
 */
package com.fenterix.sw.mimpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.fenterix.sw.Model;
import com.fenterix.sw.ModelListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

public class MemMultiIndexModel implements Model {

	public static final URIRef RDF_TYPE = new URIRef("http://www.w3.org/1999/02/22-rdf-syntax-ns#type");

	private final Set<Triple> _triples = new LinkedHashSet<Triple>();

	private final Map<Element, Set<Triple>> _bySubject = new HashMap<Element, Set<Triple>>();

	private final Map<Element, Set<Triple>> _byPredicate = new HashMap<Element, Set<Triple>>();

	private final Map<Element, Set<Triple>> _byObject = new HashMap<Element, Set<Triple>>();

	private final List<ModelListener> _listeners = new CopyOnWriteArrayList<ModelListener>();

	MemMultiIndexModel() {
	}

	/**
	 * @return a new list (the caller may change the model while walking it), in insertion order.
	 */
	@Override
	public Collection<Triple> find(Element pSubject, URIRef pPredicate, Element pObject) {
		Collection<Triple> candidates = _triples;
		candidates = narrow(candidates, _bySubject, pSubject);
		candidates = narrow(candidates, _byPredicate, pPredicate);
		candidates = narrow(candidates, _byObject, pObject);
		List<Triple> ret = new ArrayList<Triple>();
		for (Triple t : candidates) {
			if ((pSubject == null || pSubject.equals(t.getSubject()))
					&& (pPredicate == null || pPredicate.equals(t.getPredicate()))
					&& (pObject == null || pObject.equals(t.getObject()))) {
				ret.add(t);
			}
		}
		return ret;
	}

	@Override
	public Triple findOne(MutablePattern pPattern) {
		Collection<Triple> found = find(pPattern.getSubject(), pPattern.getPredicate(), pPattern.getObject());
		return found.isEmpty() ? null : found.iterator().next();
	}

	/**
	 * @return a new list of every triple, in insertion order.
	 */
	@Override
	public Collection<Triple> getTriples() {
		return new ArrayList<Triple>(_triples);
	}

	/**
	 * Removes the second triples, then adds the first ones, so a triple in both stays in the model
	 * (both callers replace values this way). Then each listener gets one modelChanged call with
	 * the triples really added and really removed; none when nothing changed. Null means empty.
	 */
	@Override
	public void change(Collection<Triple> pAdded, Collection<Triple> pRemoved) {
		Set<Triple> removed = new LinkedHashSet<Triple>();
		Set<Triple> added = new LinkedHashSet<Triple>();
		if (pRemoved != null) {
			for (Triple t : new ArrayList<Triple>(pRemoved)) {
				if (doRemove(t)) {
					removed.add(t);
				}
			}
		}
		if (pAdded != null) {
			for (Triple t : new ArrayList<Triple>(pAdded)) {
				if (doAdd(t)) {
					// removed then added again: no change at all
					if (!removed.remove(t)) {
						added.add(t);
					}
				}
			}
		}
		fireChange(added, removed);
	}

	/**
	 * Adds the triple; if it was not there, the listeners are told.
	 */
	@Override
	public void add(Triple pTriple) {
		if (doAdd(pTriple)) {
			fireChange(Collections.singleton(pTriple), Collections.<Triple>emptySet());
		}
	}

	/**
	 * @return the object of the first rdf:type triple of the resource, or null.
	 */
	@Override
	public Element getType(Element pResource) {
		Collection<Element> types = getTypes(pResource);
		return types.isEmpty() ? null : types.iterator().next();
	}

	@Override
	public Collection<Element> getTypes(Element pResource) {
		List<Element> ret = new ArrayList<Element>();
		if (pResource != null) {
			for (Triple t : find(pResource, RDF_TYPE, null)) {
				ret.add(t.getObject());
			}
		}
		return ret;
	}

	@Override
	public void addModelListener(ModelListener pListener) {
		if (pListener != null && !_listeners.contains(pListener)) {
			_listeners.add(pListener);
		}
	}

	@Override
	public void removeModelListener(ModelListener pListener) {
		_listeners.remove(pListener);
	}

	@Override
	public String toString() {
		return _triples.toString();
	}

	/**
	 * Adds without telling the listeners (the builder fills new models this way).
	 */
	boolean doAdd(Triple pTriple) {
		if (pTriple == null) {
			throw new IllegalArgumentException("Null triple not allowed");
		}
		if (!_triples.add(pTriple)) {
			return false;
		}
		index(_bySubject, pTriple.getSubject(), pTriple);
		index(_byPredicate, pTriple.getPredicate(), pTriple);
		index(_byObject, pTriple.getObject(), pTriple);
		return true;
	}

	private boolean doRemove(Triple pTriple) {
		if (pTriple == null || !_triples.remove(pTriple)) {
			return false;
		}
		unindex(_bySubject, pTriple.getSubject(), pTriple);
		unindex(_byPredicate, pTriple.getPredicate(), pTriple);
		unindex(_byObject, pTriple.getObject(), pTriple);
		return true;
	}

	private void fireChange(Collection<Triple> pAdded, Collection<Triple> pRemoved) {
		if (pAdded.isEmpty() && pRemoved.isEmpty()) {
			return;
		}
		Collection<Triple> added = Collections.unmodifiableCollection(pAdded);
		Collection<Triple> removed = Collections.unmodifiableCollection(pRemoved);
		for (ModelListener l : _listeners) {
			l.modelChanged(added, removed);
		}
	}

	/**
	 * @return the smaller of the candidates and the triples indexed under the key; no key, no change.
	 */
	private static Collection<Triple> narrow(Collection<Triple> pCandidates, Map<Element, Set<Triple>> pIndex,
			Element pKey) {
		if (pKey == null) {
			return pCandidates;
		}
		Set<Triple> indexed = pIndex.get(pKey);
		if (indexed == null) {
			return Collections.emptySet();
		}
		return indexed.size() < pCandidates.size() ? indexed : pCandidates;
	}

	private static void index(Map<Element, Set<Triple>> pIndex, Element pKey, Triple pTriple) {
		Set<Triple> set = pIndex.get(pKey);
		if (set == null) {
			set = new LinkedHashSet<Triple>();
			pIndex.put(pKey, set);
		}
		set.add(pTriple);
	}

	private static void unindex(Map<Element, Set<Triple>> pIndex, Element pKey, Triple pTriple) {
		Set<Triple> set = pIndex.get(pKey);
		if (set != null) {
			set.remove(pTriple);
			if (set.isEmpty()) {
				pIndex.remove(pKey);
			}
		}
	}
}
