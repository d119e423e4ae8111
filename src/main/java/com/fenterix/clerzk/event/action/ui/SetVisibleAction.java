/*
 * Shows each component by calling setVisible(true) when run forwards and hides it with
 * setVisible(false) when run backwards.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class SetVisibleAction extends SingleBoolArgMethodUIAction {

    private static final long serialVersionUID = 1257761623903830575L;

    public SetVisibleAction(Component[] pComponents) {
		super(pComponents);
	}

    @Override
    protected String getMethod() {
        return "setVisible";
    }

}
