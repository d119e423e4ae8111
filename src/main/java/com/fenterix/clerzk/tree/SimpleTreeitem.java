/*
 * Tree item whose value mirrors a bound Variable, refreshed on binding, on every change
 * notification and after composition. When no variable is bound, the item takes a configurable
 * null representation, which defaults to DefaultNullValueRepresentation.rawValue().
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Treeitem;

public class SimpleTreeitem extends Treeitem implements
		VarListener,
		AfterCompose {
	
 
	private Variable _value;
	private String _nullValueRepresentation;

	public SimpleTreeitem() {
		super();
		_nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
	}
	
	public void setValue(Variable pValue) {
		// The previous variable is detached only when a different one, or null, replaces it.
		if (_value != null && pValue != _value) {
			_value.detach(this);
		}
		_value = pValue;
		if (_value != null) {
			_value.attach(this);
		}
		updateValue();
	}
	
	public void setNullValueRepresentation(String pNullValueRepresentation) {
		// Null is rejected with IllegalArgumentException. A new representation appears only on the
		// next refresh.
		_nullValueRepresentation = checkNonNull(pNullValueRepresentation);
	}
	
	public String getNullValueRepresentation() {
		return _nullValueRepresentation;
	}
	
	@Override
	public void afterCompose() {
		updateValue();
	}

	@Override
	public void notify(VarEvent event) {
		updateValue();
	}

	@Override
	public boolean isActive() {
		return true;
	}
	
	private void updateValue() {
		// The null representation applies only when no variable is bound; a bound variable whose
		// value is null passes that null on.
		setValue(_value == null ? getNullValueRepresentation() : _value.getValue());
	}
	
	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
