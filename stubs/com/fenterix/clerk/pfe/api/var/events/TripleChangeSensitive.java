/*
 * Stand-in for the page-flow engine's TripleChangeSensitive (not served by any registry): an order
 * or view that can tell which triple changes affect it.
 */
package com.fenterix.clerk.pfe.api.var.events;

public interface TripleChangeSensitive {

	boolean isAffectedBy(TripleChangeEvent pEvent);
}
