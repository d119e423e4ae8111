/*
 * Column header whose label tracks a bound Variable. Binding, each change notification and
 * afterCompose all recompute the label from the variable's current value. Literal values are
 * rendered through the locale-based renderer obtained at construction, and other values use
 * String.valueOf.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Treecol;

public class SimpleTreecol extends Treecol implements VarListener, AfterCompose {
	
	private LiteralRenderer _lr;
	private Variable _labelValue;
	
	public SimpleTreecol() {
		super();
		_lr = LocaleBasedLiteralRenderer.getSessionInstance();
	}
	
	public Variable getLabelValue() {
		return _labelValue;
	}
	
	public void setLabelValue(Variable pValue) {
		// Only a different variable is detached, so rebinding the same one keeps its listener;
		// null unbinds and leaves the current label unchanged.
		if (_labelValue != null && pValue != _labelValue) {
			_labelValue.detach(this);
		}
		_labelValue = pValue;
		if (_labelValue != null) {
			_labelValue.attach(this);
		}
		updateLabel();
	}
	
	private void updateLabel() { 
		if (_labelValue == null) { 
			return;
		}
		Object value = _labelValue.getValue();
		if (value instanceof Literal) { 
			LiteralValue l = _lr.render((Element)value);
			setLabel(l.getLiteral());
		}
		else { 
			// A null value is shown as the text "null".
			setLabel(String.valueOf(value));
		}
	}
	
	/**
	 * Returns its argument unchanged, or throws IllegalArgumentException when it is null.
	 */
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

	@Override
	public void notify(VarEvent event) {
		updateLabel();		
	}

	/**
	 * Always true, so the column accepts every change event.
	 */
	@Override
	public boolean isActive() {
		return true;
	}
	
	@Override
	public void afterCompose() {
		updateLabel();
	}
}
