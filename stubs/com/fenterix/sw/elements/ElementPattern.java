/*
 * Stand-in for the RDF library's ElementPattern (not served by any registry): a test that a single
 * element (usually a literal typed into a box) may pass; the page-flow constraints implement it.
 */
package com.fenterix.sw.elements;

public interface ElementPattern {

	/**
	 * @return whether the element matches this pattern.
	 */
	boolean matches(Element pElement);
}
