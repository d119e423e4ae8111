/*
 * Removes a style class text from the sclass of each HTML-based component in the action and writes
 * the shortened string back with setSclass; other components are skipped.
 */
package com.fenterix.clerzk.event.action.ui;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

public class RemoveSClassAction extends UIAction {
    private Serializable _styleClass;

    private static final long serialVersionUID = -7615960173874710456L;

    public RemoveSClassAction(Serializable pStyleClass, Component[] pComponents) {
        super(pComponents);
        this._styleClass = pStyleClass;
    }

    @Override
    public void execute() {

        for (Component c : _components) {
            if (c instanceof HtmlBasedComponent) {
                String sclass = "";
                // A null sclass counts as empty, so contains and replaceAll never run on null and
                // the setter receives an empty string.
                sclass = ((HtmlBasedComponent) c).getSclass() != null ? ((HtmlBasedComponent) c).getSclass() : sclass;
                if (sclass.contains(_styleClass.toString())) {
                    sclass = sclass.replaceAll(_styleClass.toString(), "");
                }
                ((HtmlBasedComponent) c).setSclass(sclass);
            }
        }
    }
}
