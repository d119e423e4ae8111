/*
 * Shows the value of a bound Variable as a list header's label and keeps it current. setLabelValue
 * swaps the attached variable and renders immediately, and notify and afterCompose render again.
 * Unlike the cell and footer, non-Literal values are read through the variable's toJava
 * conversion.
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
import org.zkoss.zul.Listheader;

/**
 * A ZK list header implementation that provides a variable-backed
 * label getter.
 */
public class SimpleListheader extends Listheader implements VarListener, AfterCompose {

  private Variable _labelValue;
  
  /**
   * Taken from the session instance when the header is constructed; used only for Literal values.
   */
  private LiteralRenderer _lr = LocaleBasedLiteralRenderer.getSessionInstance();

  public Variable getLabelValue() {
    return _labelValue;
  }

  public void setLabelValue(Variable pValue) {
    // The previous variable is detached only if a different one is passed in; the same one is
    // attached again.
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
   * A Literal goes through the literal renderer; otherwise the variable's toJava result is passed
   * to String.valueOf, with the Object cast picking the Object overload, so null becomes the text
   * null.
   */
  private void updateLabel() {
    if (_labelValue.getValue() instanceof Literal) {
      LiteralValue l = _lr.render((Element) _labelValue.getValue());
      setLabel(l.getLiteral());
    } else {
      setLabel(String.valueOf((Object) _labelValue.toJava()));
    }
  }
  
  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }

  public void notify(VarEvent pEvent) {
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
