/*
 * Removes a style class from the content sclass of windows, groupboxes and details. It reads the
 * current value through UIAction's shared getter and writes back the result; other components are
 * left unchanged.
 */
package com.fenterix.clerzk.event.action.ui;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Window;

public class RemoveContentSClassAction extends UIAction {

	private Serializable _styleClass;

	public RemoveContentSClassAction(Serializable pStyleClass, Component[] pComponents) {
		super(pComponents);
		_styleClass = pStyleClass;
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			if (c instanceof HtmlBasedComponent) {
				String sclass = "";
				String content = getContentOrOddRowSclass(c);
				// A null content sclass becomes an empty string, which is still written back.
				sclass = content != null ? content : sclass;
				if (sclass.contains(_styleClass.toString())) {
					// The class is used as a regular expression and each match is removed while
					// the spaces around it stay, so removing "b" from "a b " gives "a  ".
					sclass = sclass.replaceAll(_styleClass.toString(), "");
				}
				if (c instanceof Window) {
					((Window) c).setContentSclass(sclass);
				} else if (c instanceof Groupbox) {
					((Groupbox) c).setContentSclass(sclass);
				} else if (c instanceof Detail) {
					((Detail) c).setContentSclass(sclass);
				}
			}
		}
	}

	private static final long serialVersionUID = -7615960173874710456L;

}
