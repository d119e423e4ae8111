/*
 * Supplies setChecked as the method name for SingleBoolArgMethodUIAction to call on the
 * components.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class CheckAction extends SingleBoolArgMethodUIAction {

	public CheckAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	protected String getMethod() {
		return "setChecked";
	}

	private static final long serialVersionUID = -2233547212384972840L;

}
