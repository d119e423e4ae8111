/*
 * Writes one fixed text onto every component that can show it and logs at debug level for all
 * other components.
 */
package com.fenterix.clerzk.event.action.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Label;
import org.zkoss.zul.impl.LabelElement;

public class SetLabelAction extends UIAction {
    private static final Logger LOG = LoggerFactory.getLogger(SetLabelAction.class);

    private String _label;

    private static final long serialVersionUID = 821264239963664794L;

    public SetLabelAction(String pLabel, Component[] pComponents) {
        super(pComponents);
        _label = checkNonNull(pLabel);
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            // LabelElement is checked first and gets setLabel; a plain Label has no label property
            // and shows its text through setValue instead.
            if (c instanceof LabelElement) {
                ((LabelElement) c).setLabel(_label);
            } else if (c instanceof Label) {
                ((Label) c).setValue(_label);
            } else {
                LOG.debug("Cannot set label '{}' on component {}", _label, c);
            }
        }
    }
}
