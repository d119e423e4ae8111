/*
 * Stand-in for the engine's project service (not served by any registry): told of index events.
 */
package com.fenterix.clerk.psm.api;

public interface IndexListener {

	void onEvent(IndexEvent pEvent);
}
