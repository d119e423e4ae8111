/*
 * Lets a ZK list item take its value from a bound Variable: setValue(Variable) attaches to it and
 * copies its current value into the item's own value, and each change notification copies it
 * again. SimpleListbox compares these copied values against its selection variable.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Listitem;

/**
 * A ZK list item implementation whose value is backed by a variable.
 */
public class SimpleListitem extends Listitem implements VarListener, AfterCompose {

  /**
   * Item value used while no variable is bound; the setter rejects null.
   */
  private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

  private Variable _value;
  
  public void setValue(Variable pValue) {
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
    _nullValueRepresentation = checkNonNull(pNullValueRepresentation);
  }

  public String getNullValueRepresentation() {
    return _nullValueRepresentation;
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
  
  /**
   * Passing an Object resolves to the inherited Listitem.setValue rather than the Variable
   * overload, so this does not recurse.
   */
  private void updateValue() {
    Object updatedValue = getNullValueRepresentation();
    if (_value != null) {
      updatedValue = _value.getValue();
    }
    setValue(updatedValue);
  }

  private static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }

}
