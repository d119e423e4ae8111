/*
 * Stand-in for the page-flow engine (not served by any registry): a running pageflow instance
 * with its named variables, its state and its UI context. A host creates it, puts its variables
 * in (e.g. "__WRONG_VALUE", "__USER_OPTION") and lists it in the session attribute
 * "pageflowInstances" (a Collection of Pageflow).
 */
package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class Pageflow implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _instanceId;
	private final Map<String, Variable> _variables = new HashMap<String, Variable>();
	private final PageflowContext _context;
	private State _state = State.RUNNING;

	/**
	 * A new instance is RUNNING; a host showing its form sets it ON_UI.
	 */
	public Pageflow(String pInstanceId) {
		if (pInstanceId == null) {
			throw new IllegalArgumentException("Null instance id not allowed");
		}
		_instanceId = pInstanceId;
		_context = new PageflowContext(this);
	}

	public String getInstanceId() {
		return _instanceId;
	}

	public PageflowContext getContext() {
		return _context;
	}

	public State getState() {
		return _state;
	}

	public void setState(State pState) {
		if (pState == null) {
			throw new IllegalArgumentException("Null state not allowed");
		}
		_state = pState;
	}

	/**
	 * @return the variable of that name, or null if the pageflow has none
	 */
	public Variable getVariable(String pName) {
		return _variables.get(pName);
	}

	/**
	 * Adds a variable under a name, replacing any variable of that name.
	 */
	public void putVariable(String pName, Variable pVariable) {
		if (pName == null || pVariable == null) {
			throw new IllegalArgumentException("Null name or variable not allowed");
		}
		_variables.put(pName, pVariable);
	}
}
