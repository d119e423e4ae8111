/*
 * Stand-in for the page-flow engine's variables (not served by any registry): the base class of
 * the stand-in variables. It keeps the listeners and notifies the active ones, unless the variable
 * is muted, with a VarEvent whose source is the variable; a derived variable re-evaluates on each
 * change of what it is derived from.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEventType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Literal;

public abstract class AbstractVariable<T> implements Variable<T>, Serializable {

	private static final long serialVersionUID = 1L;

	private final String _name;

	private final List<VarListener> _listeners = new ArrayList<VarListener>();

	private boolean _mute;

	private Constraint _constraint;

	protected AbstractVariable(String pName) {
		_name = pName;
	}

	@Override
	public String getName() {
		return _name;
	}

	/**
	 * @return the value as a plain Java object: a literal's Java value, any other value as it is.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <J> J toJava() {
		Object value = getValue();
		return (J) (value instanceof Literal ? LiteralUtils.toJava((Literal) value) : value);
	}

	/**
	 * Attaches a listener; attaching it again has no effect.
	 */
	@Override
	public void attach(VarListener pListener) {
		if (pListener == null) {
			throw new IllegalArgumentException("Null listener not allowed");
		}
		if (!_listeners.contains(pListener)) {
			_listeners.add(pListener);
		}
	}

	@Override
	public void detach(VarListener pListener) {
		_listeners.remove(pListener);
	}

	/**
	 * @return the attached listeners, read-only.
	 */
	@Override
	public List<VarListener> getListeners() {
		return Collections.unmodifiableList(_listeners);
	}

	@Override
	public boolean isMute() {
		return _mute;
	}

	/**
	 * A muted variable notifies nobody.
	 */
	public void setMute(boolean pMute) {
		_mute = pMute;
	}

	/**
	 * Computed variables of this stand-in compute their value on every read, so there is nothing
	 * to set.
	 */
	@Override
	public void setAlwaysReevaluate(boolean pAlwaysReevaluate) {
	}

	@Override
	public Constraint getConstraint() {
		return _constraint;
	}

	public void setConstraint(Constraint pConstraint) {
		_constraint = pConstraint;
	}

	/**
	 * Notifies every active listener, over a copy of the listener list since listeners may detach
	 * while notified. A muted variable notifies nobody.
	 */
	protected void fire(VarEvent pEvent) {
		if (_mute) {
			return;
		}
		for (VarListener l : new ArrayList<VarListener>(_listeners)) {
			if (l.isActive()) {
				l.notify(pEvent);
			}
		}
	}

	protected void fireValueChange() {
		fire(new VarEvent(this, VarEventType.VALUE_CHANGE));
	}

	/**
	 * For a derived variable: notifies VALUE_CHANGE whenever a change of the variable it is derived
	 * from changes its value.
	 *
	 * @throws IllegalArgumentException when the variable derived from or the path is null.
	 */
	protected void reevaluateOn(Variable<?> pFrom, Object pPath) {
		if (pFrom == null || pPath == null) {
			throw new IllegalArgumentException("Null container or path not allowed");
		}
		pFrom.attach(new Reevaluation());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + _name + ")";
	}

	private class Reevaluation implements VarListener, Serializable {

		private static final long serialVersionUID = 1L;

		/** the value last notified, to tell whether a change changed it */
		private Object _last = getValue();

		@Override
		public void notify(VarEvent pEvent) {
			Object now = getValue();
			if (!Objects.equals(now, _last)) {
				_last = now;
				fireValueChange();
			}
		}

		@Override
		public boolean isActive() {
			return true;
		}
	}
}
