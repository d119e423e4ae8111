/*
 * Wraps the ZK combo item so its label, content and description follow up to three bound variables
 * and are refreshed whenever any of them reports a change. Each setter attaches this item as a
 * listener to the new variable and detaches the replaced one. notify and afterCompose then re-read
 * the values into the widget. Literal values are rendered through the session's locale-based
 * renderer, and any other value is rendered as its text form.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

public class Comboitem extends org.zkoss.zul.Comboitem implements VarListener, AfterCompose {

    /**
     * Variable whose value becomes the visible label; it may be null, in which case updateLabel
     * leaves the label untouched.
     */
    private Variable _labelValue;
    /**
     * Renderer captured once, when the item is constructed, and used only for the label; content
     * and description ask the session for a renderer on each update.
     */
    private LiteralRenderer _lr = LocaleBasedLiteralRenderer.getSessionInstance();

    /**
     * Variable behind the item's content, exposed through the HtmlProvider accessors.
     */
    private Variable _value;

    /**
     * Variable behind the item's description text.
     */
    private Variable _description;
    
	public Variable getHtmlProvider() {
        return _value;
    }

    /**
     * A null argument throws IllegalArgumentException. The old variable stays attached when it is
     * also the label or description variable, so that shared variable keeps notifying this item.
     */
    public void setHtmlProvider(Variable pHtmlProvider) {
        checkNonNull(pHtmlProvider);
        if (pHtmlProvider instanceof Variable) {
            // The replaced variable is detached, unless it still gives the label or description.
            if (_value != null && pHtmlProvider != _value && _value != _labelValue && _value != _description) {
                _value.detach(this);
            }
            _value = pHtmlProvider;

            if (_value != null) {
                _value.attach(this);
                updateValue();
            }
        }
	}
	
	/**
	 * A missing variable or a null value yields an empty content string, so the previous content
	 * is always overwritten.
	 */
	private void updateValue() {
        String updatedValue = "";

        if(_value != null) {
            Object propValue = _value.getValue();

            if(propValue != null)
                    if(propValue instanceof Literal){
                            updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal) propValue).getLiteral();
                    }else{
                            updatedValue = propValue.toString();
                    }
        }

        setContent(updatedValue);
	}
	
	public Variable getItemDescription() {
        return _description;
    }

    /**
     * Follows the same rules as setHtmlProvider: null is rejected, and a variable shared with the
     * label or content is not detached.
     */
    public void setItemDescription(Variable pDescription) {
        checkNonNull(pDescription);
        if (pDescription instanceof Variable) {
            if (_description != null && pDescription != _description && _description != _labelValue && _description != _value) {
                _description.detach(this);
            }
            _description = pDescription;

            if (_description != null) {
                _description.attach(this);
                updateDescription();
            }
        }
	}	

	private void updateDescription() {
        String updatedValue = "";

        if(_description != null) {
            Object propValue = _description.getValue();

            if(propValue != null)
                    if(propValue instanceof Literal){
                            updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render((Literal) propValue).getLiteral();
                    }else{
                            updatedValue = propValue.toString();
                    }
        }

        setDescription(updatedValue);
	}
	
	public Variable getLabelValue() {
        return _labelValue;
    }

    /**
     * Unlike the other two setters, this one accepts null. Null simply unbinds the label, and
     * updateLabel then keeps the current label text.
     */
    public void setLabelValue(Variable pValue) {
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
            LiteralValue l = _lr.render((Element) value);
            setLabel(l.getLiteral());
        } else {
            setLabel(String.valueOf(value));
        }
    }

    /**
     * The event is not inspected, so a change in any one of the three variables refreshes all
     * three texts.
     */
    public void notify(VarEvent event) {
        updateLabel();
        updateValue();
        updateDescription();
    }

    public boolean isActive() {
        return true;
    }

    /**
     * Re-applies the bound values once the component tree is composed. Only the variables that are
     * set are read.
     */
    public void afterCompose() {
        if (_labelValue != null) {
            updateLabel();
        }
        if (_value != null) {
            updateValue();
        }
        if (_description != null) {
            updateDescription();
        }
    }

    /**
     * Returns its argument, so a check can be written inline; null throws
     * IllegalArgumentException.
     */
    private static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }
}
