/*
 * Stand-in for the page-flow engine's PathFromResource (not served by any registry): a property
 * path anchored at a start element.
 */
package com.fenterix.clerk.pfe.api.var.path;

import java.io.Serializable;
import java.util.List;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

public class PathFromResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Element _start;

	private final RelativePath _path;

	public PathFromResource(Element pStart, URIRef... pProperties) {
		_start = pStart;
		_path = new RelativePath(pProperties);
	}

	/**
	 * @return every element reached from the start in the model (never null).
	 */
	public List<Element> resolveN(Model pModel) {
		return _path.resolveN(_start, pModel);
	}

	@Override
	public String toString() {
		return _start + "/" + _path;
	}
}
