/*
 * Stand-in for the page-flow engine (not served by any registry): the engine's checked exception.
 */
package com.fenterix.clerk.pfe.api;

public class PfException extends Exception {

	private static final long serialVersionUID = 1L;

	public PfException(String pMessage) {
		super(pMessage);
	}

	public PfException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
