/*
 * Stand-in for the page-flow engine's DefaultNullValueRepresentation (not served by any
 * registry): the text shown for a null value, the empty string.
 */
package com.fenterix.clerk.pfe.api.var;

public final class DefaultNullValueRepresentation {

	private static final String RAW_VALUE = "";

	private static final LiteralValue VALUE = new RoLiteralValue(RAW_VALUE, null);

	private DefaultNullValueRepresentation() {
	}

	public static String rawValue() {
		return RAW_VALUE;
	}

	/**
	 * @return the null text as a LiteralValue with a null value.
	 */
	public static LiteralValue value() {
		return VALUE;
	}
}
