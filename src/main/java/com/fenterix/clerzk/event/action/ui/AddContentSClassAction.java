package com.fenterix.clerzk.event.action.ui;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Window;

public class AddContentSClassAction extends UIAction {

	private Serializable _styleClass;

	/**
	 * Only windows, groupboxes and details are changed.
	 */
	public AddContentSClassAction(Serializable pStyleClass, Component[] pComponents) {
		super(pComponents);
		_styleClass = pStyleClass;
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			String sclass = "";
			// The prefix is the component's content sclass, ended by a space. A null sclass
			// counts as empty. For example, "a " plus "b" gives "a b ".
			String content = getContentOrOddRowSclass(c);
			sclass = content != null ? content : sclass;
			sclass = sclass.isEmpty() || sclass.endsWith(" ") ? sclass : sclass + " ";
			// Components other than Window, Groupbox and Detail are left unchanged.
			if (c instanceof Window) {
				((Window) c).setContentSclass(sclass + _styleClass.toString() + " ");
			} else if (c instanceof Groupbox) {
				((Groupbox) c).setContentSclass(sclass + _styleClass.toString() + " ");
			} else if (c instanceof Detail) {
				((Detail) c).setContentSclass(sclass + _styleClass.toString() + " ");
			}
		}
	}

	private static final long serialVersionUID = -7615960173874710456L;

}
