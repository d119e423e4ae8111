/*
 * Stand-in for the page-flow engine's Variable (the engine is not served by any registry): a
 * named, typed, observable value. Listeners attached to it are notified of each change while
 * they are active and the variable is not muted.
 */
package com.fenterix.clerk.pfe.api;

import java.util.List;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

public interface Variable<T> {

	String getName();

	VarType getType();

	T getValue();

	/**
	 * Replaces the value and notifies the active listeners with a VALUE_CHANGE event.
	 */
	void setValue(T pValue);

	/**
	 * @return the value as a plain Java object: a literal's Java value (see
	 *         DatatypeMappings.toJava), any other value as it is.
	 */
	<J> J toJava();

	void attach(VarListener pListener);

	void detach(VarListener pListener);

	List<VarListener> getListeners();

	/**
	 * @return true when the variable notifies nobody.
	 */
	boolean isMute();

	void setAlwaysReevaluate(boolean pAlwaysReevaluate);

	/**
	 * @return the constraint that values must meet, or null.
	 */
	Constraint getConstraint();
}
