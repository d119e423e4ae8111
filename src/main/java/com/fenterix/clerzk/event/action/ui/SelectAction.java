package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;

/**
 * This class describes an action that selects the components, or deselects them when run backwards.
 */
public class SelectAction extends SingleBoolArgMethodUIAction {

    private static final long serialVersionUID = 3558943297888269383L;

    public SelectAction(Component[] pComponents) {
        super(pComponents);
    }

    /**
     * Forwards calls setSelected(true) and backwards setSelected(false), either by reflection or
     * as a dynamic property.
     */
    @Override
    protected String getMethod() {
        return "setSelected";
    }

}
