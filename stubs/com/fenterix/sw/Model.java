/*
 * Stand-in for the RDF library's Model (not served by any registry): a set of triples with
 * pattern queries and listeners. MemMultiIndexModelBuilder makes the in-memory one.
 */
package com.fenterix.sw;

import java.util.Collection;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

public interface Model {

	/**
	 * @return the triples matching the pattern; a null member matches anything.
	 */
	Collection<Triple> find(Element pSubject, URIRef pPredicate, Element pObject);

	/**
	 * @return the first triple matching the pattern, or null.
	 */
	Triple findOne(MutablePattern pPattern);

	Collection<Triple> getTriples();

	/**
	 * Removes the second triples and adds the first ones (so a triple in both stays), then notifies
	 * the listeners once, with the triples really added and really removed.
	 */
	void change(Collection<Triple> pAdded, Collection<Triple> pRemoved);

	void add(Triple pTriple);

	/**
	 * @return the rdf:type of the resource, or null when it has none.
	 */
	Element getType(Element pResource);

	/**
	 * @return every rdf:type of the resource.
	 */
	Collection<Element> getTypes(Element pResource);

	void addModelListener(ModelListener pListener);

	void removeModelListener(ModelListener pListener);
}
