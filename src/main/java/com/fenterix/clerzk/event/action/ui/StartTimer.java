/*
 * Calls a public no-argument start method on each component by reflection; a component without one
 * only causes a logged error.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class StartTimer extends UIAction {
    private static final long serialVersionUID = 5054982067741048035L;

    public StartTimer(Component[] pComponents) {
        super(pComponents);
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            executeNoArgsMethod(c, "start");
        }
    }
    
}
