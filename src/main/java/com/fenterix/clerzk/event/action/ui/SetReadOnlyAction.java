/*
 * Sets or clears the read-only flag of each input element, taking the flag either from a fixed
 * Boolean or from a Variable read at run time. Running backwards applies the inverse, so the same
 * action can undo itself. It extends the reversible action base directly and keeps its own
 * component array instead of going through UIAction.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.ui.api.Direction;
import com.fenterix.clerzk.event.action.AbstractReversibleAction;
import com.fenterix.sw.elements.Literal;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.impl.InputElement;

public class SetReadOnlyAction extends AbstractReversibleAction {

    private static Logger LOG = LoggerFactory.getLogger(SetTooltipTextAction.class);
    private Component[] _components;

    private Serializable _boolean;
    private static final long serialVersionUID = -8704998236131873001L;

    public SetReadOnlyAction(Serializable pBoolean, Component[] pComponents) {
        _components = checkNonNull(pComponents);
        _boolean = pBoolean;
    }

    @Override
    public void execute(Direction pDirection) {
        for (Component c : _components) {
            if (c instanceof InputElement) {
                boolean readOnly;
                // Anything that is not a Boolean is cast to Variable, and its value is read again
                // for every input element in the loop.
                if (_boolean instanceof Boolean) {
                    readOnly = ((Boolean) _boolean).booleanValue();
                } else {
                    Object propValue = ((Variable) _boolean).getValue();
                    if (propValue instanceof Literal) {
                        readOnly = stringToBoolean(((Literal) propValue).getValue());
                    } else {
                        readOnly = stringToBoolean(propValue == null ? null : propValue.toString());
                    }
                }
                if (pDirection == Direction.BACKWARDS) {
                    readOnly = !readOnly;
                }
                ((InputElement) c).setReadonly(readOnly);
            } else {
                LOG.debug("Cannot set readonly '{}' on {}", _boolean, c);
            }
        }

    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, "yes" or "1" all
     * give false.
     */
    public boolean stringToBoolean(String value) {
        return Boolean.parseBoolean(value);
    }
}
