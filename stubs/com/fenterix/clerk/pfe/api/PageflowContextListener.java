/*
 * Stand-in for the page-flow engine (not served by any registry): told by a PageflowContext
 * whenever another window becomes the visible one.
 */
package com.fenterix.clerk.pfe.api;

import org.zkoss.zul.Window;

public interface PageflowContextListener {

	/**
	 * @param pW
	 *            the window now visible; may be null
	 */
	void visibleWindowChanged(Window pW);
}
