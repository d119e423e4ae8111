/*
 * Stand-in for the page-flow engine's cursors (not served by any registry): a plain Cursor made of
 * a reference, a container and a path.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.io.Serializable;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;

public class SimpleCursor implements Cursor, Serializable {

	private static final long serialVersionUID = 1L;

	private final StandaloneReference _reference;

	private final Container _container;

	private final RelativePath _path;

	public SimpleCursor(StandaloneReference pReference, Container pContainer, RelativePath pPath) {
		if (pReference == null || pContainer == null || pPath == null) {
			throw new IllegalArgumentException("Null reference, container or path not allowed");
		}
		_reference = pReference;
		_container = pContainer;
		_path = pPath;
	}

	@Override
	public StandaloneReference getReference() {
		return _reference;
	}

	@Override
	public Container getContainer() {
		return _container;
	}

	@Override
	public RelativePath getPath() {
		return _path;
	}
}
