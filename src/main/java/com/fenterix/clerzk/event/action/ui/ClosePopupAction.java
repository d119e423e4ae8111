/*
 * Calls a no-argument close method on each given component through UIAction's executeNoArgsMethod
 * helper.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

public class ClosePopupAction extends UIAction {

	public ClosePopupAction(Component[] pComponents) {
		super(pComponents);
	}
	
	@Override
	public void execute() {
		for (Component c : _components) {
			executeNoArgsMethod(c, "close");
		}
	}

	private static final long serialVersionUID = 6235273452941830459L;

}
