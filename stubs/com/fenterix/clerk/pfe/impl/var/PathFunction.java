/*
 * Stand-in for the page-flow engine's functions (not served by any registry): a Function whose
 * value is the first element reached by a path from the element the cursor's reference points at,
 * in the cursor container's model. It is computed on every read and notifies its listeners
 * (VALUE_CHANGE) whenever the reference or the container changes.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.io.Serializable;

import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.elements.Element;

public class PathFunction<T extends Element> extends AbstractVariable<T> implements Function<T> {

	private static final long serialVersionUID = 1L;

	private final Cursor _cursor;

	private final RelativePath _path;

	/**
	 * A function following the cursor's own path.
	 */
	public PathFunction(String pName, Cursor pCursor) {
		this(pName, pCursor, pCursor.getPath());
	}

	/**
	 * A function following another path from the cursor's reference.
	 */
	public PathFunction(String pName, Cursor pCursor, RelativePath pPath) {
		super(pName);
		if (pPath == null) {
			throw new IllegalArgumentException("Null path not allowed");
		}
		_cursor = pCursor;
		_path = pPath;
		VarListener reevaluation = new Reevaluation();
		pCursor.getReference().attach(reevaluation);
		pCursor.getContainer().attach(reevaluation);
	}

	@Override
	public VarType getType() {
		return VarType.FUNCTION;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getValue() {
		return (T) _path.resolveOne(_cursor.getReference().getValue(), _cursor.getContainer().getValue());
	}

	/**
	 * @throws UnsupportedOperationException always: a function is computed.
	 */
	@Override
	public void setValue(T pValue) {
		throw new UnsupportedOperationException("Function " + getName() + " cannot be set");
	}

	private class Reevaluation implements VarListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public void notify(VarEvent pEvent) {
			fireValueChange();
		}

		@Override
		public boolean isActive() {
			return true;
		}
	}
}
