/*
 * Stand-in for the page-flow engine's ModelEvent (not served by any registry): a change of the
 * model held by a Container (MODEL_EVENT); the source is the container.
 */
package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.Container;

public class ModelEvent extends VarEvent {

	private static final long serialVersionUID = 1L;

	/** the kind of a model change */
	public enum Type {
		/** triples added and removed: a TripleChangeEvent */
		TRIPLE_ADDITION_REMOVAL
	}

	private final Type _modelEventType;

	public ModelEvent(Container pSource, Type pModelEventType) {
		super(pSource, VarEventType.MODEL_EVENT);
		_modelEventType = pModelEventType;
	}

	public Type getModelEventType() {
		return _modelEventType;
	}
}
