/*
 * Base for UI actions that can run either way; the plain execute runs the directional execute
 * forwards, which subclasses implement.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerk.ui.api.Direction;
import com.fenterix.clerk.ui.api.ReversibleAction;

import org.zkoss.zk.ui.Component;

public abstract class ReversibleUIAction extends UIAction implements ReversibleAction {
    protected ReversibleUIAction(Component[] pComponents) {
        super(pComponents);
    }

    @Override
    public void execute() {
        execute(Direction.FORWARDS);
    }
}
