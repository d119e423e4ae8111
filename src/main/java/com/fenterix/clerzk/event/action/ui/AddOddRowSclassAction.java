package com.fenterix.clerzk.event.action.ui;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Listbox;

public class AddOddRowSclassAction extends UIAction {

	private Serializable _styleClass;
	
	/**
	 * Only listboxes and grids are changed.
	 */
	public AddOddRowSclassAction(Serializable pStyleClass, Component[] pComponents) {
		super(pComponents);
		_styleClass = pStyleClass;
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			String sclass = "";
			// The odd-row sclass, ended by a space, is the prefix. The style class and a trailing space are
			// appended, so "a " plus "b" gives "a b ".
			String oddRow = getContentOrOddRowSclass(c);
			sclass = oddRow != null ? oddRow : sclass;
			sclass = sclass.isEmpty() || sclass.endsWith(" ") ? sclass : sclass + " ";
			if (c instanceof Listbox) {
				((Listbox) c).setOddRowSclass(sclass + _styleClass.toString() + " ");
			} else if (c instanceof Grid) {
				((Grid) c).setOddRowSclass(sclass + _styleClass.toString() + " ");
			}
		}
	}

	private static final long serialVersionUID = -7615960173874710456L;

}
