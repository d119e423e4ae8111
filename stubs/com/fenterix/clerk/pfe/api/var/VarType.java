/*
 * Stand-in for the page-flow engine's VarType (not served by any registry): the kind of a
 * variable.
 */
package com.fenterix.clerk.pfe.api.var;

public enum VarType {
	/** one literal (LiteralVar) */
	LITERAL,
	/** one resource or element (StandaloneReference) */
	REFERENCE,
	/** a collection of elements (CollectionVar) */
	COLLECTION,
	/** an RDF model (Container) */
	CONTAINER,
	/** a value computed from a cursor (Function) */
	FUNCTION
}
