/*
 * Supplies setDisabled as the method name for SingleBoolArgMethodUIAction to call on the
 * components.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class DisableAction extends SingleBoolArgMethodUIAction {

	public DisableAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	protected String getMethod() {
		return "setDisabled";
	}

	private static final long serialVersionUID = -4181192910265898424L;

}
