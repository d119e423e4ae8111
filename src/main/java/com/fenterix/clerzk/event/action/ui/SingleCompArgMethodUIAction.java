/*
 * Calls a named single-argument method on each component, passing that same component as the
 * argument; subclasses supply the method name and the parameter type used to look it up.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public abstract class SingleCompArgMethodUIAction extends UIAction {
    protected SingleCompArgMethodUIAction(Component[] pComponents) {
        super(pComponents);
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            executeSingleCompArgMethod(c, getMethod(), getArgType(), c);
        }
    }

    protected abstract String getMethod();

    protected abstract Class<? extends Component> getArgType();
}
