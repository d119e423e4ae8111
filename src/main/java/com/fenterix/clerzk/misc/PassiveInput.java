/*
 * A ZK HTML input whose value mirrors a LiteralVar. The variable can be bound only once, and every
 * event from it rewrites the input's value.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import org.zkoss.zhtml.Input;

public class PassiveInput extends Input implements VarListener {

	private static final long serialVersionUID = 3359166048789266646L;

	private LiteralVar _value;
	
	public void setValue(LiteralVar pValue) {
		if (_value != null) {
			// A second binding is refused, so the first variable is never detached or replaced.
			throw new IllegalStateException("Value already set");
		}
		_value = checkNonNull(pValue, "value");
		_value.attach(this);
		setActualValue();
	}

	public boolean isActive() {
		return true;
	}

	public void notify(VarEvent event) {
		setActualValue();
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
        
    }
	
	private void setActualValue() {
		// The cast selects String.valueOf(Object), so a null Java value shows as the text "null".
		super.setValue(String.valueOf((Object) _value.toJava()));
	}

}
