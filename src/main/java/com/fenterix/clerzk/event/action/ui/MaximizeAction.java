/*
 * Supplies setMaximized as the method name for SingleBoolArgMethodUIAction to call on the
 * components.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class MaximizeAction extends SingleBoolArgMethodUIAction {

	public MaximizeAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	protected String getMethod() {
		return "setMaximized";
	}

	private static final long serialVersionUID = 2049220923774911681L;

}
