/*
 * Base for actions, giving subclasses a null check that throws IllegalArgumentException and
 * returns its argument for inline assignment.
 */
package com.fenterix.clerzk.event.action;

import com.fenterix.clerk.ui.api.Action;

public abstract class AbstractAction implements Action {

	protected static <T> T checkNonNull(T pParam) {
		if (pParam == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return pParam;
	}

}
