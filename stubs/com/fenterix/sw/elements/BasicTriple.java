/*
 * Stand-in for the RDF library's BasicTriple (not served by any registry): a plain triple, equal
 * to another with the same subject, predicate and object.
 */
package com.fenterix.sw.elements;

public class BasicTriple implements Triple {

	private static final long serialVersionUID = 1L;

	private final Element _subject;

	private final URIRef _predicate;

	private final Element _object;

	public BasicTriple(Element pSubject, URIRef pPredicate, Element pObject) {
		if (pSubject == null || pPredicate == null || pObject == null) {
			throw new IllegalArgumentException("Null triple member not allowed");
		}
		_subject = pSubject;
		_predicate = pPredicate;
		_object = pObject;
	}

	@Override
	public Element getSubject() {
		return _subject;
	}

	@Override
	public URIRef getPredicate() {
		return _predicate;
	}

	@Override
	public Element getObject() {
		return _object;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof Triple)) {
			return false;
		}
		Triple t = (Triple) pOther;
		return _subject.equals(t.getSubject()) && _predicate.equals(t.getPredicate())
				&& _object.equals(t.getObject());
	}

	@Override
	public int hashCode() {
		return (_subject.hashCode() * 31 + _predicate.hashCode()) * 31 + _object.hashCode();
	}

	@Override
	public String toString() {
		return _subject + " " + _predicate + " " + _object;
	}
}
