/*
 * Stand-in for the page-flow engine's VarEventType (not served by any registry).
 */
package com.fenterix.clerk.pfe.api.var.events;

public enum VarEventType {
	/** the value was replaced */
	VALUE_CHANGE,
	/** a CollectionChangeEvent */
	COLLECTION_CHANGE,
	/** a ModelEvent of a Container */
	MODEL_EVENT
}
