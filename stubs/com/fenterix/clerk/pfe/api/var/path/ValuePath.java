/*
 * Stand-in for the page-flow engine's ValuePath (not served by any registry): the values at the
 * end of a PathFromResource; what a DerivedCollection holds.
 */
package com.fenterix.clerk.pfe.api.var.path;

import java.io.Serializable;
import java.util.List;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

public class ValuePath implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PathFromResource _path;

	public ValuePath(PathFromResource pPath) {
		if (pPath == null) {
			throw new IllegalArgumentException("Null path not allowed");
		}
		_path = pPath;
	}

	/**
	 * @return the values reached in the model (never null).
	 */
	public List<Element> resolve(Model pModel) {
		return _path.resolveN(pModel);
	}

	@Override
	public String toString() {
		return _path.toString();
	}
}
