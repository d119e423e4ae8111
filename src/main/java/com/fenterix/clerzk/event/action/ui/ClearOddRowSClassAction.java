/*
 * Resets the odd-row sclass to an empty string on each given listbox or grid.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Listbox;

public class ClearOddRowSClassAction extends UIAction {

	public ClearOddRowSClassAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			if (c instanceof HtmlBasedComponent) {
				// Components that are neither a listbox nor a grid are left unchanged.
				if (c instanceof Listbox) {
					((Listbox) c).setOddRowSclass("");
				} else if (c instanceof Grid) {
					((Grid) c).setOddRowSclass("");
				}
			}
		}
	}

}
