/*
 * Selects each component by calling setSelected(true) when run forwards, or setSelected(false)
 * when run backwards, through the shared boolean-setter logic.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class SelectTabAction extends SingleBoolArgMethodUIAction {

    private static final long serialVersionUID = -6720994850526271623L;

    public SelectTabAction(Component[] pComponents) {
        super(pComponents);
    }

    @Override
    protected String getMethod() {
        return "setSelected";
    }

}
