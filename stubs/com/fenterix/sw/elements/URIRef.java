/*
 * Stand-in for the RDF library's URIRef (not served by any registry): a resource named by its
 * URI; equal when the URIs are.
 */
package com.fenterix.sw.elements;

public class URIRef implements Element {

	private static final long serialVersionUID = 1L;

	private final String _uri;

	public URIRef(String pUri) {
		if (pUri == null) {
			throw new IllegalArgumentException("Null uri not allowed");
		}
		_uri = pUri;
	}

	public String getURI() {
		return _uri;
	}

	/**
	 * @return the part after the last '#' or '/', or the whole URI.
	 */
	public String getLocalName() {
		int i = Math.max(_uri.lastIndexOf('#'), _uri.lastIndexOf('/'));
		return _uri.substring(i + 1);
	}

	@Override
	public Type getElementType() {
		return Type.URI_REF;
	}

	@Override
	public boolean equals(Object pOther) {
		return pOther instanceof URIRef && _uri.equals(((URIRef) pOther)._uri);
	}

	@Override
	public int hashCode() {
		return _uri.hashCode();
	}

	@Override
	public String toString() {
		return _uri;
	}
}
