/*
 * Resets the content sclass to an empty string on each given window, groupbox or detail.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Window;

public class ClearContentSClassAction extends UIAction {

	public ClearContentSClassAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			if (c instanceof HtmlBasedComponent) {
				// Only these three types have their content sclass changed here; every other
				// component is left unchanged.
				if (c instanceof Window) {
					((Window) c).setContentSclass("");
				} else if (c instanceof Groupbox) {
					((Groupbox) c).setContentSclass("");
				} else if (c instanceof Detail) {
					((Detail) c).setContentSclass("");
				}
			}
		}
	}

}
