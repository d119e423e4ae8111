/*
 * Stand-in for the engine's UI API (not served by any registry): the direction a
 * ReversibleAction runs in.
 */
package com.fenterix.clerk.ui.api;

public enum Direction {
	FORWARDS,
	BACKWARDS
}
