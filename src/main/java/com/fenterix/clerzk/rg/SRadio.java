/*
 * A ZK radio button that carries an arbitrary value beside its string value, with the same label
 * binding as MRadio: attaching a label variable, afterCompose and each notification set the label
 * from the variable, or the null-value representation when its value is null. The value can also
 * be given as a reference, resolved into an individual through the CorePersistenceManager.
 */
package com.fenterix.clerzk.rg;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.picocontainer.PicoContainer;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Radio;

public class SRadio extends Radio implements VarListener, AfterCompose {

	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

	private Object _clerzkValue;

	private Variable _labelVar;

	public SRadio() {
		super();
	}

	public SRadio(String label) {
		super(label);
	}

	public SRadio(String label, String image) {
		super(label, image);
	}

	public void setClerzkValue(Object pValue) {
		_clerzkValue = pValue;
	}

	/**
	 * Resolves the reference through the CorePersistenceManager taken from the "pico" attribute of
	 * the web app of the current execution. It only works inside a ZK execution.
	 */
	public void setClerzkIndividualValue(String pIndividualRef) {
		_clerzkValue = getCPM().getIndividualRtUriRef(pIndividualRef);
	}

	private CorePersistenceManager getCPM() {

		// Nothing is cached: every resolution looks the container up again through the current
		// execution's desktop.
		PicoContainer pico = getPico();
		return pico.getComponent(CorePersistenceManager.class);
	}

	private PicoContainer getPico() {
		return (PicoContainer) Executions.getCurrent().getDesktop().getWebApp().getAttribute("pico");
	}

	public Object getClerzkValue() {
		// Resolution order: with no value set, the radio's ZK string value is returned; a Variable
		// is unwrapped with toJava; anything else is returned as stored. SRadiogroup compares
		// these results with its selection variable.
		return (_clerzkValue == null) ? getValue() : (_clerzkValue instanceof Variable) ? ((Variable) _clerzkValue).toJava() : _clerzkValue;
	}

	public Variable getLabelVar() {
		return _labelVar;
	}

	public void setLabelVar(Variable pValue) {
		// Rebinding the same variable is a no-op, so it is never attached twice; null only
		// detaches and keeps the last label.
		if (pValue == _labelVar) {
			return;
		}

		if (_labelVar != null) {
			_labelVar.detach(this);
		}

		_labelVar = pValue;

		if (_labelVar != null) {
			_labelVar.attach(this);
			updateValue();
		}
	}

	@Override
	public void afterCompose() {
		if (_labelVar != null) {
			updateValue();
		}
	}

	@Override
	public void notify(VarEvent event) {
		updateValue();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public void setNullValueRepresentation(String pNullValueRepresentation) {
		// Null is rejected with IllegalArgumentException; the new text shows only at the next
		// label update.
		_nullValueRepresentation = checkNonNull(pNullValueRepresentation);
	}

	public String getNullValueRepresentation() {
		return _nullValueRepresentation;
	}

	private void updateValue() {
		String updatedValue = getNullValueRepresentation();
		if (_labelVar != null) {
			Object propValue = _labelVar.getValue();
			if (propValue != null) {
				if (propValue instanceof Literal) {
					updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal) propValue).getLiteral();
				} else {
					updatedValue = propValue.toString();
				}
			}
		}

		setLabel(updatedValue);
	}

	protected static <T> T checkNonNull(T t) {

		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}

		return t;
	}
}
