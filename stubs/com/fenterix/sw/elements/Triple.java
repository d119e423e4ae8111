/*
 * Stand-in for the RDF library's Triple (not served by any registry): an RDF statement.
 */
package com.fenterix.sw.elements;

import java.io.Serializable;

public interface Triple extends Serializable {

	Element getSubject();

	URIRef getPredicate();

	Element getObject();
}
