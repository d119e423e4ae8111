/*
 * Stand-in for the RDF library's ModelListener (not served by any registry): told of each change
 * of a Model.
 */
package com.fenterix.sw;

import java.util.Collection;
import java.util.Map;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;

public interface ModelListener {

	void modelChanged(Collection pAdded, Collection pRemoved);

	void elementAddition(ElementContainer pContainer, Map<Integer, Element> pElements);

	void elementRemoval(ElementContainer pContainer, Map<Integer, Element> pElements);
}
