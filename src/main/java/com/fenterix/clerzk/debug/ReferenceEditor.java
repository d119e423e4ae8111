/*
 * A text box that edits a URI reference held in a Variable. Changes flow both ways through events.
 * A variable notification posts an onVarChange event carrying the variable's value, and handling
 * it writes the URI into the box. A user change (onChange) parses the text into a URIRef and sets
 * it on the variable. Posting the event queues the text update for ZK's event processing instead
 * of writing it during the notification.
 */
package com.fenterix.clerzk.debug;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Textbox;

/**
 * Componente para editar URIRef, y su Variable en pfe
 */

public class ReferenceEditor extends Textbox implements VarListener, EventListener {
    private static final Logger LOG = LoggerFactory.getLogger(ReferenceEditor.class);
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.fenterix.clerzk.messages");
    protected Variable<Element> _var;
    /**
     * When true, empty text stores null in the variable instead of a URIRef built from "".
     */
    protected boolean _emptyStringEqualsNull = true;

    public ReferenceEditor() {
    }

    /**
     * Preloads the text with the URI; setVar still posts the variable's own value afterwards.
     */
    public ReferenceEditor(URIRef value) {
        super(value.getURI());
    }

    public Variable<Element> getVar() {
        return _var;
    }

    /**
     * The variable must be non-null. The box registers for both its own event names before posting
     * the variable's current value.
     */
    public void setVar(Variable<Element> pVar) {
        _var = pVar;
        _var.attach(this);
        LOG.debug("{} bind to variable {}", this, pVar);
        addEventListener(Events.ON_CHANGE, this);
        addEventListener("onVarChange", this);
        updateValue(_var);
    }

    public boolean isEmptyStringEqualsNull() {
        return _emptyStringEqualsNull;
    }

    public void setEmptyStringEqualsNull(boolean pEmptyStringEqualsNull) {
        this._emptyStringEqualsNull = pEmptyStringEqualsNull;
    }

    public void onEvent(Event event) {
        if (event == null) throw new IllegalArgumentException("onEvent(null)");
        LOG.debug("--> {}.onEvent( {} -> {} )", new Object[]{getId(), event, event.getData()});

        // onVarChange comes from updateValue; any other event name is treated as a user edit.
        if ("onVarChange".equals(event.getName())) {
            //ok, que me mando el pfe
            URIRef uriRef = (URIRef)event.getData();
            // A null value shows as empty text. The raw value is written first and then checked by
            // validate.
            setRawValue(uriRef == null ? "" : uriRef.getURI());
            validate(getRawValue());
        } else {
            //aparentemente me editaron
            // 1 - parseo
            String aux = getValue();
            try {
                // E.g. "" with the flag true stores null; "" with the flag false tries new
                // URIRef("").
                URIRef uriref = isEmptyStringEqualsNull() && "".equals(aux) ? null : new URIRef(aux);
                // 2 - seteo valor
                _var.setValue(uriref);
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
                // Any parse or set failure becomes a validation error on this box, with the text
                // filled into the "not.valid" message pattern.
                throw new WrongValueException(this, String.format(MESSAGES.getString("not.valid"), aux));
            }
        }
        LOG.debug("<-- {}.onEvent", getId());
    }

    public void notify(VarEvent event) {
        // Re-reads the value from the variable that sent the event.
        updateValue(event.getSource());
    }

    @SuppressWarnings({"unchecked"})
    protected void updateValue(Variable var) {
        // The value travels as event data, and the onVarChange branch above reads it back as a
        // URIRef.
        Events.postEvent("onVarChange", this, var.getValue());
    }

    public List<VarListener> getRelatedListeners() {
        return Collections.emptyList();
    }

    public boolean isActive() {
        return true;
    }

}
