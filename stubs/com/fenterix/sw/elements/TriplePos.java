/*
 * Stand-in for the RDF library's TriplePos (not served by any registry): a position in a triple,
 * as fixed in a MutablePattern.
 */
package com.fenterix.sw.elements;

public enum TriplePos {
	SUBJECT, PREDICATE, OBJECT
}
