/*
 * Supplies setMinimized as the method name for SingleBoolArgMethodUIAction to call on the
 * components.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class MinimizeAction extends SingleBoolArgMethodUIAction {

	public MinimizeAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	protected String getMethod() {
		return "setMinimized";
	}

	private static final long serialVersionUID = -2313754400983044601L;

}
