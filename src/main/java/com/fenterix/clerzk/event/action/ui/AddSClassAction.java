package com.fenterix.clerzk.event.action.ui;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

public class AddSClassAction extends UIAction {

	private Serializable _styleClass;
	
	public AddSClassAction(Serializable pStyleClass, Component[] pComponents) {
		super(pComponents);
		_styleClass = pStyleClass;
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			// Components that are not HTML-based are skipped.
			if (c instanceof HtmlBasedComponent) {
				String sclass = "";
				// A null sclass counts as empty, and one without a trailing space gets one. The class
				// is appended with a trailing space, so "a" or "a " plus "b" gives "a b ".
				sclass = ((HtmlBasedComponent) c).getSclass() != null ? ((HtmlBasedComponent) c).getSclass() : sclass;
				sclass = sclass.isEmpty() || sclass.endsWith(" ") ? sclass : sclass + " ";
				((HtmlBasedComponent) c).setSclass(sclass + _styleClass.toString() + " ");
			}
		}
	}

	private static final long serialVersionUID = -7615960173874710456L;

}
