/*
 * Supplies a tree's top-level elements from a derived variable: a DerivedCollection gives its
 * value as the list, and any other derived variable gives a one-item list of its value. Listeners
 * attach to the variable, the container is the one it derives from, and the open flag defaults to
 * false.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedCollection;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedVariable;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Element;

import java.util.Collections;
import java.util.List;

public class DerivedVarRoot implements Root {

  private DerivedVariable _dvar;
  private boolean _open = false;

  public DerivedVarRoot(DerivedVariable pDvar) {
    this(pDvar, false);
  }

  public DerivedVarRoot(DerivedVariable pDvar, boolean pOpen) {
    _dvar = checkNonNull(pDvar, "dvar");
    _open = pOpen;
  }

  @Override
  public void attach(VarListener pListener) {
    _dvar.attach(pListener);
  }

  @Override
  public List<Element> getElements() {
    return _dvar instanceof DerivedCollection
           ? (List) _dvar.getValue()
           : Collections.singletonList((Element) _dvar.getValue());
  }

  @Override
  public Container getContainer() {
    return _dvar.getDerivedFrom();
  }

  @Override
  public boolean isOpen() {
    return _open;
  }

  /**
   * Rejects null with a message naming the parameter, for example "Null dvar not allowed".
   */
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + " not allowed");
    }
    return t;
  }
}
