/*
 * Tree cell whose label follows a bound Variable. setLabelValue registers the cell as the
 * variable's listener. Each change notification, the post-composition callback and the binding
 * itself recompute the label from the variable's current value. Literal values are rendered to
 * text by the renderer taken at construction, and other values go through String.valueOf.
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
import org.zkoss.zul.Treecell;

public class SimpleTreecell extends Treecell implements VarListener, AfterCompose {
	
	private LiteralRenderer _lr;
	private Variable _labelValue;
	
	public SimpleTreecell() {
		super();
		_lr = LocaleBasedLiteralRenderer.getSessionInstance();
	}
	
	public Variable getLabelValue() {
		return _labelValue;
	}
	
	public void setLabelValue(Variable pValue) {
		// Replacing the variable detaches the old one so it no longer relabels this cell; passing
		// null unbinds and keeps the last label.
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
			// Non-literal values such as 42 become "42", and a null value becomes the text "null".
			setLabel(String.valueOf(value));
		}
	}

	@Override
	public void notify(VarEvent event) {
		updateLabel();		
	}

	@Override
	public boolean isActive() {
		return true;
	}
	
	@Override
	public void afterCompose() {
		updateLabel();
	}
}
