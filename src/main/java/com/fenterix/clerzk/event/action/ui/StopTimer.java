/*
 * Calls a public no-argument stop method on each component by reflection; a component without one
 * only causes a logged error.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class StopTimer extends UIAction {
    private static final long serialVersionUID = -9181467194751667350L;

    public StopTimer(Component[] pComponents) {
        super(pComponents);
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            executeNoArgsMethod(c, "stop");
        }
    }
}
