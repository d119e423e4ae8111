/*
 * Groups several actions into one reversible action that runs them in array order. The directional
 * execute passes the direction on to reversible members and runs the others only when going
 * forwards. The plain execute calls each member's own execute.
 */
package com.fenterix.clerzk.event.action;

import com.fenterix.clerk.ui.api.Action;
import com.fenterix.clerk.ui.api.Direction;
import com.fenterix.clerk.ui.api.ReversibleAction;

public class ActionWrapper implements ReversibleAction {
	private Action[] _actions;

	public ActionWrapper(Action[] pActions) {
		// Only the array reference is checked; it is stored as given, not copied.
		_actions = checkNonNull(pActions);
	}

	@Override
	public void execute(Direction pDirection) {
		checkNonNull(pDirection);
		for (Action action : _actions) {
			// Non-reversible members have no backwards form, so they are skipped when the
			// direction is BACKWARDS.
			if (action instanceof ReversibleAction) {
				((ReversibleAction) action).execute(pDirection);
			} else if (pDirection == Direction.FORWARDS) {
				action.execute();
			}
		}
	}

	@Override
	public void execute() {
		for (Action action : _actions) {
			action.execute();
		}
	}

	protected static <T> T checkNonNull(T pParam) {
		if (pParam == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return pParam;
	}

}
