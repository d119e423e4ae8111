/*
 * Calls a Groovy closure with positional arguments built from named mappings. The constructor
 * fixes the argument names and their order, setMapping supplies values by name, and execute
 * resolves them into an array for the closure.
 */
package com.fenterix.clerzk.event.action.pf;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerzk.event.action.AbstractAction;

import groovy.lang.Closure;

import java.util.HashMap;
import java.util.Map;

public class Script extends AbstractAction {

	private Closure _closure;
	private String[] _args;
	/**
	 * Argument names that never get a mapping resolve to null.
	 */
	private Map<String, Object> _mappings = new HashMap<String, Object>(3);

	public Script(Closure pClosure, String... pArgs) {
		_closure = checkNonNull(pClosure);
		_args = checkNonNull(pArgs);
	}
	
	public void setMapping(String pArg, Object pValue) {
		// A repeated name replaces the earlier value; the value itself may be null.
		_mappings.put(checkNonNull(pArg), pValue);
	}

	@Override
	public void execute() {
		_closure.call(mapping2binding());
	}

	/**
	 * Resolves the mapped values in argument order; variables are unwrapped unless they are collections.
	 */
	protected Object[] mapping2binding() {
		Object[] bindings = new Object[_args.length];
		for (int i = 0; i < _args.length; i++) {
			Object o = _mappings.get(_args[i]);
			if (o instanceof Variable) {
				Variable var = (Variable) o;
				// Collection variables are passed as the Variable itself, other variables as their
				// Java value; e.g. args {"a","b"} with only "b" mapped give [null, value of b].
				bindings[i] = var.getType() == VarType.COLLECTION ? var : var.toJava();
			} else {
				bindings[i] = o;
			}
		}
		return bindings;
	}

	private static final long serialVersionUID = -2458462110390113811L;
}
