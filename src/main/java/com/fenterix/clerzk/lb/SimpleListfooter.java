/*
 * Shows the value of a bound Variable as a list footer's label and keeps it current. setLabelValue
 * swaps the attached variable and renders immediately, and notify and afterCompose render again
 * from the variable's current value.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Listfooter;

/**
 * A ZK list footer implementation that provides a variable-backed label getter.
 */
public class SimpleListfooter extends Listfooter implements VarListener, AfterCompose {

  private Variable _labelValue;
  
  /**
   * Taken from the session instance when the footer is constructed; only Literal values pass
   * through it.
   */
  private LiteralRenderer _lr = LocaleBasedLiteralRenderer.getSessionInstance();

  public Variable getLabelValue() {
    return _labelValue;
  }

  public void setLabelValue(Variable pValue) {
    // The old variable is detached only when it differs from the new one; the same one is attached
    // again.
    if (_labelValue != null && pValue != _labelValue) {
      _labelValue.detach(this);
    }
    _labelValue = pValue;
    if (_labelValue != null) {
      _labelValue.attach(this);
    }
    updateLabel();
  }
  
  /**
   * Literals are rendered to text by the literal renderer, while other values use String.valueOf,
   * which turns null into the text null.
   */
  private void updateLabel() {
    Object value = _labelValue.getValue();
    if (value instanceof Literal) {
      LiteralValue l = _lr.render((Element) value);
      setLabel(l.getLiteral());
    } else {
      setLabel(String.valueOf(value));
    }
  }
  
  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }

  public void notify(VarEvent event) {
    updateLabel();
  }

  public boolean isActive() {
    return true;
  }

  public void afterCompose() {
    if (_labelValue != null) {
      updateLabel();
    }
  }

}
