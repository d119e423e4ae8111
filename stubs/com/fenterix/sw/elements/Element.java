/*
 * Stand-in for the RDF library's Element (not served by any registry): an RDF node, either a
 * URI reference or a literal.
 */
package com.fenterix.sw.elements;

import java.io.Serializable;

public interface Element extends Serializable {

	enum Type { LITERAL, URI_REF }

	Type getElementType();

	default boolean isLiteral() {
		return getElementType() == Type.LITERAL;
	}

	default boolean isURIRef() {
		return getElementType() == Type.URI_REF;
	}

	default Literal asLiteral() {
		return (Literal) this;
	}

	default URIRef asURIRef() {
		return (URIRef) this;
	}
}
