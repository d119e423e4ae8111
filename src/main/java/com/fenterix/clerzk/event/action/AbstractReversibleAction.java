/*
 * Reversible action base whose plain execute runs the forward direction, so subclasses implement
 * only the directional execute.
 */
package com.fenterix.clerzk.event.action;

import com.fenterix.clerk.ui.api.Direction;
import com.fenterix.clerk.ui.api.ReversibleAction;

public abstract class AbstractReversibleAction extends AbstractAction implements ReversibleAction {

	@Override
	public void execute() {
		this.execute(Direction.FORWARDS);
	}

}
