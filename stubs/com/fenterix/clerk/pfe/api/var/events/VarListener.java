/*
 * Stand-in for the page-flow engine's VarListener (not served by any registry): told of the
 * changes of the variables it is attached to, while isActive() is true.
 */
package com.fenterix.clerk.pfe.api.var.events;

public interface VarListener {

	void notify(VarEvent pEvent);

	boolean isActive();
}
