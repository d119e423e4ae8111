/*
 * Stand-in for the page-flow engine's InvalidValueException (not served by any registry): thrown,
 * unchecked, by LiteralVar.capture when a raw value cannot become a valid literal of the
 * variable.
 */
package com.fenterix.clerk.pfe.api.var;

public class InvalidValueException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidValueException(String pMessage) {
		super(pMessage);
	}

	public InvalidValueException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
