/*
 * A ZK tree whose selection is bound both ways to a variable. setSelectionVar creates a
 * SelectionListener that attaches itself to the variable, and afterCompose registers it for select
 * events and copies the variable's value into the selection. User choices flow out through
 * onEvent, and variable changes flow in through notify.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Treeitem;

public class SimpleTree extends org.zkoss.zul.Tree implements AfterCompose {

  private SelectionListener _selectionListener;

  /**
   * Binds once; a second call throws. Binding after afterCompose leaves select events unhandled,
   * as only afterCompose registers the listener.
   */
  public void setSelectionVar(Variable pSelectionVar) {
    if (_selectionListener != null) {
      throw new IllegalStateException("Selection var already bound");
    }
    _selectionListener = new SelectionListener(
        checkNonNull(pSelectionVar));
  }

  @Override
  public void afterCompose() {
    if (_selectionListener != null) {
      addEventListener(Events.ON_SELECT, _selectionListener);
      _selectionListener.updateSelection();
    }
  }

  private Object getSelectedItemValue() {
    Treeitem ti = getSelectedItem();
    return ti == null ? null : ti.getValue();
  }

  private List getSelectedItemValues() {
    Set selectedItems = getSelectedItems();
    List elements = new ArrayList(selectedItems.size());
    for (Object o : selectedItems) {
      Treeitem li = (Treeitem) o;
      elements.add(li.getValue());
    }
    return elements;
  }

  class SelectionListener implements VarListener, SerializableEventListener {

    private Variable _selectionVar;
    /**
     * Returned by isActive; it is false only while onEvent writes the user's selection into the
     * variable.
     */
    private boolean _isActive = true;

    public SelectionListener(Variable pSelectionVar) {
      _selectionVar = checkNonNull(pSelectionVar);
      _selectionVar.attach(this);
    }

    @Override
    public void notify(VarEvent event) {
      updateSelection();
    }

    @Override
    public boolean isActive() {
      return _isActive;
    }

    @Override
    public void onEvent(Event event) {
      try {
        // Reset in finally, so a failing setValue still leaves the listener active.
        _isActive = false;
        if (_selectionVar != null) {
          _isActive = false;
          // With nothing selected, a collection variable is cleared and any other is set to null.
          if (getSelectedCount() == 0) {
            if (_selectionVar.getType() == VarType.COLLECTION) {
              ((CollectionVar) _selectionVar).clear();
            } else {
              _selectionVar.setValue(null);
            }
          } else if (isMultiple()) {
            if (_selectionVar.getType() == VarType.COLLECTION) {
              _selectionVar.setValue(getSelectedItemValues());
            } else {
              _selectionVar.setValue(getSelectedItemValue());
            }
          } else {
            // In single mode a collection variable gets a one-item list, or is cleared when the
            // selected item's value is null.
            Object selectedValue = getSelectedItemValue();
            if (_selectionVar.getType() == VarType.COLLECTION) {
              if (selectedValue == null) {
                ((CollectionVar) _selectionVar).clear();
              } else {
                _selectionVar.setValue(Arrays.asList(selectedValue));
              }
            } else {
              _selectionVar.setValue(selectedValue);
            }
          }
        }
      } finally {
        _isActive = true;
      }
    }

    public void updateSelection() {
      // Rebuilds the selection from the variable: a collection holding A and B selects every item
      // whose value is A or B. Every item must be a SimpleTreeitem, or the cast throws.
      clearSelection();
      Collection<Element> currentlySelected =
          _selectionVar.getType() == VarType.COLLECTION
          ? (Collection<Element>) _selectionVar.getValue()
          : Collections.singleton((Element) _selectionVar.getValue());
      for (Object o : getItems()) {
        SimpleTreeitem li = (SimpleTreeitem) o;
        if (currentlySelected.contains(li.getValue())) {
          addItemToSelection(li);
        }
      }
    }
    private static final long serialVersionUID = -5480332120393952465L;
  }

  private static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }
}
