/*
 * Sets the sclass of every HTML-based component among those given to an empty string and skips the
 * rest.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

public class ClearSClassAction extends UIAction {

	public ClearSClassAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			if (c instanceof HtmlBasedComponent) {
				((HtmlBasedComponent) c).setSclass("");
			}
		}
	}

}
