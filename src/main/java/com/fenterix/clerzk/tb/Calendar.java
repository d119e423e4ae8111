/*
 * Binds a ZK calendar in both directions to a literal variable of xsd:date or xsd:dateTime
 * datatype. setVar attaches this control as a listener, registers it for onChange and onVarChange,
 * and posts the variable's current Java value. Variable notifications reach the widget only
 * through a posted onVarChange event, and onEvent converts that event's XMLGregorianCalendar
 * payload to a Date. A user change is captured into the variable with listening turned off, so
 * isActive reports false during the capture; invalid values are logged and marked on the control.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;

public class Calendar extends org.zkoss.zul.Calendar implements VarListener, EventListener, Deferrable {
    
    private static final Logger LOG = LoggerFactory.getLogger(Calendar.class);
    
    // State
    private LiteralVar _var;
    
    
    // State and listener infrastructure
    private boolean _isListeningEnabled = true;
    
    
    private static final long serialVersionUID = 5290387365476584082L;
    
    public Calendar() {
        super();
        ComponentUtils.setUpFocusManagement(this);
    }
    
    /**
     * Unlike the no-argument constructor, this one does not set up focus management.
     */
    public Calendar(Date value) {
        super(value);
    }
    
    public LiteralVar getVar() {
        return _var;
    }
    
    public void setVar(LiteralVar pVar) {
        if (_var != null && pVar != _var) {
            _var.detach(this);
        }
        
        this._var = pVar;
        // A null variable only detaches the old one; no events are registered and nothing is
        // posted.
        if (this._var != null) {
            checkVar(this._var);
            this._var.attach(this);
            
            // Register ZK events:
            this.addEventListener(Events.ON_CHANGE, this);
            this.addEventListener("onVarChange", this);
            
            // Update:
            updateValue();
        }
    }
    
    /**
     * ZK may defer this control's events when no variable is bound or this control is the
     * variable's only listener.
     */
    public boolean isDeferrable() {
        return _var == null || _var.getListeners().size() == 1;
    }
    
    /** 
     * @see <tt>org.zkoss.zk.ui.event.EventListener.onEvent(Event)</tt>.
     */
    public void onEvent(Event event) {
        if ("onVarChange".equals(event.getName())) {
            Object obj = event.getData();
            // A Date or null payload passes through unchanged.
            obj = obj instanceof XMLGregorianCalendar ? ((XMLGregorianCalendar) obj).toGregorianCalendar().getTime() : obj;
            setValue((Date) obj);
        } else if (_var != null) {
            Date date = getValue();
            setListening(false);
            try {
                // Only InvalidValueException is caught here; the finally block restores listening
                // even if another exception escapes.
                _var.capture(date);
            } catch (InvalidValueException ex) {
                LOG.error(ex.getMessage(), ex);
                ComponentUtils.onWrongValue(this, date);
            } finally {
                setListening(true);
            }
        }
    }
    
    
    /** 
     * @see <tt>com.fenterix.clerk.pfe.api.var.events.VarListener.notify(VarEvent)</tt>.
     * Semantics for notify is to update value in VarEvent.
     */
    public void notify(VarEvent pVarEvent) {
        updateValue();
    }
    
    /** 
     * @see <tt>com.fenterix.clerk.pfe.api.var.events.VarListener.isActive()</tt>.
     */
    public boolean isActive() {
        return _isListeningEnabled;
    }
    
    protected void setListening(boolean pEnabled) {
        this._isListeningEnabled = pEnabled;
    }
    
    protected void updateValue() {
        Events.postEvent("onVarChange", this, _var.toJava());
    }
    
    private void checkVar(LiteralVar pVar) {
    	// Accepts exactly the xsd:date and xsd:dateTime datatypes; anything else makes setVar
    	// throw before the variable is attached.
    	if (!XSD.DATE.equals(pVar.getDatatype()) && !XSD.DATE_TIME.equals(pVar.getDatatype())) {
    		throw new IllegalArgumentException(String.format("Literal variable %s does not display xsd:time datatype", pVar));
    	}
    }
    
}
