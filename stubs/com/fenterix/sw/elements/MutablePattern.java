/*
 * Stand-in for the RDF library's MutablePattern (not served by any registry): a triple pattern
 * whose positions are fixed one by one; a position left unset (or set to null) matches anything.
 */
package com.fenterix.sw.elements;

public class MutablePattern {

	private Element _subject;

	private URIRef _predicate;

	private Element _object;

	public MutablePattern() {
	}

	/**
	 * Fixes one position; null makes it a wildcard again. The predicate must be a URIRef.
	 */
	public void setCombination(TriplePos pPos, Element pValue) {
		if (pPos == null) {
			throw new IllegalArgumentException("Null position not allowed");
		}
		switch (pPos) {
		case SUBJECT:
			_subject = pValue;
			break;
		case PREDICATE:
			if (pValue != null && !(pValue instanceof URIRef)) {
				throw new IllegalArgumentException("A predicate must be a URIRef: " + pValue);
			}
			_predicate = (URIRef) pValue;
			break;
		default:
			_object = pValue;
			break;
		}
	}

	/**
	 * @return the fixed subject, or null for any.
	 */
	public Element getSubject() {
		return _subject;
	}

	/**
	 * @return the fixed predicate, or null for any.
	 */
	public URIRef getPredicate() {
		return _predicate;
	}

	/**
	 * @return the fixed object, or null for any.
	 */
	public Element getObject() {
		return _object;
	}

	@Override
	public String toString() {
		return (_subject == null ? "*" : _subject) + " " + (_predicate == null ? "*" : _predicate) + " "
				+ (_object == null ? "*" : _object);
	}
}
