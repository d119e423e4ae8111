/*
 * Stand-in for the page-flow engine's Condition (not served by any registry): a boolean condition,
 * usually over variables, evaluated when asked.
 */
package com.fenterix.clerk.pfe.api.condition;

public interface Condition {

	boolean isVerified();
}
