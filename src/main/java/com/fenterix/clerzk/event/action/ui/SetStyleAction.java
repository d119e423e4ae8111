/*
 * Applies an inline CSS style to each HTML-based component. The text comes either directly from a
 * String or from a Variable whose value is resolved when the action runs. Literal values are
 * rendered through the session's locale-based renderer before use.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

public class SetStyleAction extends UIAction {

    private Serializable _css;

    private static final long serialVersionUID = -7615960173874710456L;

    public SetStyleAction(Serializable pCss, Component[] pComponents) {
        super(pComponents);
        _css = pCss;
    }

    @Override
    public void execute() {
        // Declared outside the loop, so once set it keeps its value across components.
        String updatedValue = null;
        for (Component c : _components) {
            if (c instanceof HtmlBasedComponent) {
                if (_css instanceof String) {
                    updatedValue = _css.toString();
                } else {
                    Object propValue = ((Variable) _css).getValue();
                    if (propValue != null) {
                        if (propValue instanceof Literal) {
                            updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal) propValue).getLiteral();
                        } else {
                            updatedValue = propValue.toString();
                        }
                    }
                }
                // A null Variable value leaves the component's current style untouched rather than
                // clearing it.
                if (updatedValue != null) {
                    ((HtmlBasedComponent) c).setStyle(updatedValue);
                }
            }
        }
    }
}
