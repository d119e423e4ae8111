/*
 * Sets the same tooltip text on each HTML-based component and logs at debug level for every
 * component that cannot take one.
 */
package com.fenterix.clerzk.event.action.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

public class SetTooltipTextAction extends UIAction {

    private static Logger LOG = LoggerFactory.getLogger(SetTooltipTextAction.class);

    private String _tooltipText;


    private static final long serialVersionUID = 5096358388623029442L;

    public SetTooltipTextAction(String pTooltipText, Component[] pComponents) {
        super(pComponents);
        // The text is stored without checkNonNull, so whatever is passed, null included, goes to
        // setTooltiptext.
        _tooltipText = pTooltipText;
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            if (c instanceof HtmlBasedComponent) {
                ((HtmlBasedComponent) c).setTooltiptext(_tooltipText);
            } else {
                LOG.debug("Cannot set tooltip text '{}' on {}", _tooltipText, c);
            }
                
        }
    }
}
