/*
 * Supplies setFocus as the method name for SingleBoolArgMethodUIAction to call on the components.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class FocusAction extends SingleBoolArgMethodUIAction {

	public FocusAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	protected String getMethod() {
		return "setFocus";
	}

	private static final long serialVersionUID = -5608935751800992425L;

}
