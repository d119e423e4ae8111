/*
 * Strips a style class from the odd-row sclass of each Listbox or Grid among the action's
 * components. The current value comes from the shared helper in UIAction, and null is treated as
 * empty. The class is then removed and the result is written back through the matching odd-row
 * setter.
 */
package com.fenterix.clerzk.event.action.ui;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Listbox;

public class RemoveOddRowSclassAction extends UIAction {
    private Serializable _styleClass;

    private static final long serialVersionUID = -7615960173874710456L;

    public RemoveOddRowSclassAction(Serializable pStyleClass, Component[] pComponents) {
        super(pComponents);
        this._styleClass = pStyleClass;
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            if (c instanceof HtmlBasedComponent) {
                String sclass = "";
                String oddRow = getContentOrOddRowSclass(c);
                sclass = oddRow != null ? oddRow : sclass;
                // replaceAll reads the class text as a regular expression and drops every match
                // without trimming spaces, so removing "odd" from "odd mine" leaves " mine".
                if (sclass.contains(_styleClass.toString())) {
                    sclass = sclass.replaceAll(_styleClass.toString(), "");
                }
                if (c instanceof Listbox) {
                    ((Listbox) c).setOddRowSclass(sclass);
                } else if (c instanceof Grid) {
                    ((Grid) c).setOddRowSclass(sclass);
                }
            }
        }
    }
}
