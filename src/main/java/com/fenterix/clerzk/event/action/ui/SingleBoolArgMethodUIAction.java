/*
 * Calls a named one-boolean setter on every component, passing true forwards and false backwards;
 * subclasses only name the setter. A zhtml Button that lacks the setter gets a dynamic property
 * instead. Any other failure is logged by the UIAction reflection helper.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerk.ui.api.Direction;
import com.fenterix.clerzk.util.ComponentUtils;

import org.zkoss.zhtml.Button;
import org.zkoss.zk.ui.Component;

public abstract class SingleBoolArgMethodUIAction extends ReversibleUIAction {
    protected SingleBoolArgMethodUIAction(Component[] pComponents) {
        super(pComponents);
    }

    @Override
    public void execute(Direction pDirection) {
        checkNonNull(pDirection);
        for (Component c : _components) {
            // A zhtml Button without such a setter gets a dynamic property named after the method,
            // so "setDisabled" becomes "disabled".
            if (c instanceof Button && ComponentUtils.getMethod(c, getMethod(), boolean.class) == null) {
                ((Button) c).setDynamicProperty(getMethod().toLowerCase().substring(3),
                        pDirection != Direction.BACKWARDS);
            } else
                executeSingleBoolArgMethod(c, getMethod(), pDirection != Direction.BACKWARDS);
        }
    }

    /**
     * Must return a name beginning with "set", since the Button fallback drops the first three
     * characters.
     */
    protected abstract String getMethod();
}
