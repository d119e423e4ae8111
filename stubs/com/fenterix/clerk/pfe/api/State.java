/*
 * Stand-in for the page-flow engine (not served by any registry): the states of a pageflow
 * instance.
 */
package com.fenterix.clerk.pfe.api;

public enum State {
	/** Working; not waiting on the user. */
	RUNNING,
	/** Showing a form and waiting for a user option. */
	ON_UI,
	FINISHED,
	CANCELLED,
	FAILED
}
