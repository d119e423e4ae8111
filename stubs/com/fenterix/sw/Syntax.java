/*
 * Stand-in for the RDF library's Syntax (not served by any registry): the serialization syntax
 * that the model builder reads and the serializer writes.
 */
package com.fenterix.sw;

public enum Syntax {
	/** One "subject predicate object ." line a triple, as N-Triples writes them. */
	N_TRIPLES,
	RDF_XML
}
