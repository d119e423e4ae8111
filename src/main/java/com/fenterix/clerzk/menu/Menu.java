/*
 * Binds a ZK menu to two pageflow variables, one for the label and one for the HTML content. The
 * menu registers itself as a listener on each, so every change event re-renders both texts.
 * Literal values are rendered through the session's locale-based literal renderer, and other
 * values through toString. A null label value shows the null representation, while null content
 * shows an empty string; afterCompose repeats the rendering once the component is composed.
 */
package com.fenterix.clerzk.menu;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

public class Menu extends org.zkoss.zul.Menu implements VarListener, AfterCompose {
	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
    private Variable _value;
    private static final long serialVersionUID = 4321564968867429311L;
    
    /** Nullable OM property. */
    private Variable _content;
    
    public Variable getHtmlProvider() {
        return _content;
    }

    public void setHtmlProvider(Variable pHtmlProvider) {
        // A null provider is rejected with IllegalArgumentException, so the content variable
        // cannot be cleared through this setter.
        checkNonNull(pHtmlProvider);
        if (pHtmlProvider instanceof Variable) {
            // The replaced variable is detached, unless it still gives the label.
            if (_content != null && pHtmlProvider != _content && _content != _value) {
                _content.detach(this);
            }
            _content = pHtmlProvider;
            if (_content != null) {
                _content.attach(this);                
                updateContent();
            }
        } 
    }
    
    private void updateContent() {
    	// Content falls back to the empty string, unlike the label, which falls back to the null
    	// representation.
    	String updatedValue = "";
    	if (_content != null) {
    		Object propValue = _content.getValue();
    		if (propValue != null) {
    			if (propValue instanceof Literal) {
    				updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal)propValue).getLiteral();
    			} else {
    				updatedValue = propValue.toString();
    			}
    		} 
    	}
    	setContent(updatedValue);         
    }
   
	/** Nullable OM property holding the label variable. */
    public Variable getLabelVar() {
        return _value;
    }

    public void setLabelVar(Variable pValue) {
        // Setting the same variable again returns early, so the listener is not attached twice. A
        // null argument detaches the old variable but leaves the label showing its last text.
        if (pValue == _value) {
            return;
        }
        if (_value != null) {
            _value.detach(this);
        }
        _value = pValue;
        if (_value != null) {
            _value.attach(this);
            updateValue();
        }
    }

    public void afterCompose() {
        if (_value != null) {
            updateValue();
        }
        if (_content!=null)
        	updateContent();
    }


    public void notify(VarEvent event) {
    	// The event is not inspected: whichever variable fired, both label and content are
    	// recomputed from their current values.
    	updateValue();
    	updateContent();
    }

    public boolean isActive() {
        return true;
    }

    private void updateValue() {
        // Example: a label variable holding null shows the null representation string, and one
        // holding 42 shows "42".
        String updatedValue = getNullValueRepresentation();
        if (_value != null) {
            Object propValue = _value.getValue();
            if (propValue != null) {
                if (propValue instanceof Literal) {
                    updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal)propValue).getLiteral();
                } else {
                    updatedValue = propValue.toString();
                }
            } 
        }
        setLabel(updatedValue);
    }

    public void setNullValueRepresentation(String pNullValueRepresentation) {
        _nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }

    public String getNullValueRepresentation() {
        return _nullValueRepresentation;
    }
    
    private static <T> T checkNonNull(T t) {
        if (t == null) {throw new IllegalArgumentException("Null not allowed");}
        return t;
    }

}
