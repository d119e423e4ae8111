/*
 * Stand-in for the page-flow engine's Cursor (not served by any registry): the iteration context
 * of functions, a reference variable pointing at one element of a container's model, and a path
 * to follow from it.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;

public interface Cursor {

	/**
	 * @return the reference, set to the current element before a function is read.
	 */
	StandaloneReference getReference();

	Container getContainer();

	RelativePath getPath();
}
