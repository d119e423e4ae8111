/*
 * ZK HTML component whose content is driven by a pageflow variable. It attaches itself as a
 * listener and rewrites the content from the variable's current value on each change event, on
 * provider assignment and after composition. Literals go through the session's locale-based
 * literal renderer, other values through toString, and null becomes an empty string.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Custom  HTML component with support to Pf variables as content and locale based rendering of literals.
 */
public class Html extends org.zkoss.zul.Html implements VarListener, AfterCompose {
	
	private Variable _value;
	   
	public Variable getHtmlProvider() {
       return _value;
    }

   public void setHtmlProvider(Variable pHtmlProvider) {
       // Null is rejected with IllegalArgumentException. A different previous provider is detached
       // before the new one is attached, so a single variable drives the content.
       checkNonNull(pHtmlProvider);
       if (pHtmlProvider instanceof Variable) {
           if (_value != null && pHtmlProvider != _value) {
               _value.detach(this);
           }
           _value = pHtmlProvider;
           if (_value != null) {
               _value.attach(this);                
               updateValue();
           }
       } 
   }
   
   private void updateValue() {
   	String updatedValue = "";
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
   	setContent(updatedValue);         
   }

   public void afterCompose() {
       if (_value != null) {
           updateValue();
       }
   }

   public void notify(VarEvent event) {
       updateValue();
   }

   public boolean isActive() {
       return true;
   }

   private static <T> T checkNonNull(T t) {
       if (t == null) {throw new IllegalArgumentException("Null not allowed");}
       return t;
   }
   
}
