/*
 * Ties a ZK progress meter to an xsd:int LiteralVar in both directions. Var notifications post
 * onVarChange with the var's Java value, and onEvent sets that value on the meter. Other events
 * capture the meter's value back into the var, with listening switched off around each capture.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;

public class Progressmeter extends org.zkoss.zul.Progressmeter implements VarListener, EventListener {

	private static final Logger LOG = LoggerFactory.getLogger(Spinner.class);
	private LiteralVar _var;

	/**Decides whether we accept a notification from the VM or not.*/
	private boolean _isListeningEnabled = true;

	private static final long serialVersionUID = -3987334249722818166L;
	
	public Progressmeter() { 
		super(); 
	}
	public Progressmeter(int pValue) { 
		super(pValue); 
	}
	public void setVar(LiteralVar pVar) {
		// The old var is detached only when a different var is given.
		if (_var != null && (pVar != _var)) _var.detach(this);

		_var = pVar;

		if (_var == null) return;

		// checkVar throws IllegalArgumentException for any datatype other than XSD.INT.
		checkVar(pVar);
		_var.attach(this);
		addEventListener("onChange", this);
		addEventListener("onVarChange", this);
		// The first post shows the var's current value.
		updateValue();
	}
	public void notify(VarEvent event) { updateValue();	}

	@Override
	public void onEvent(Event event) {
		if ("onVarChange".equals(event.getName())) {
			Integer
				integer = (Integer) event.getData();

			// A null var value leaves the meter where it is.
			if (integer != null) 
				setValue(integer);
		} else if (_var != null) {
			Integer
				integer = getValue();

			// isActive reads false during the capture, and the finally block turns it back on even
			// after a failure.
			setListening(false);
			try {
				_var.capture(integer);
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
				ComponentUtils.onWrongValue(this, integer);
			} finally {
				setListening(true);
			}
		}
		
	}
	public boolean isActive() { return _isListeningEnabled;	}
	protected void setListening(boolean pEnabled) {	_isListeningEnabled = pEnabled;	}
	protected void updateValue() {
		Events.postEvent("onVarChange", this, _var.toJava());
	}

	private void checkVar(LiteralVar pVar)
	{
		if (!XSD.INT.equals(pVar.getDatatype()))
			throw new IllegalArgumentException(String.format("Literal variable %s does not display xsd:int datatype", pVar));
	}
}
