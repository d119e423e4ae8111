/*
 * Supplies a tree's top-level elements, their container, listener attachment and an open flag for
 * root nodes.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Element;

import java.util.List;

public interface Root {

  public List<Element> getElements();

  public void attach(VarListener pListener);

  public Container getContainer();

  public boolean isOpen();
}
