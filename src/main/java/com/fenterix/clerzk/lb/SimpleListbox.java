/*
 * Keeps a ZK listbox's selection and a bound Variable in step in both directions. setSelectionVar
 * creates a SelectionListener that attaches itself to the variable, and afterCompose then
 * registers it for onSelect and copies the variable's value into the selection. User selections
 * flow back through onEvent, which writes either a list or a single value depending on whether the
 * variable is a collection. Variable changes flow in through notify and updateSelection.
 */
package com.fenterix.clerzk.lb;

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
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Listitem;

/**
 * A ZK listbox implementation with variable-based selection.
 */
public class SimpleListbox extends org.zkoss.zul.Listbox implements AfterCompose {

  private static final long serialVersionUID = -1151961758195662528L;

  private SelectionListener _selectionListener;
  
  /**
   * Binds at most once: a second call throws IllegalStateException and null throws
   * IllegalArgumentException. It must run before afterCompose, because that is where the onSelect
   * listener is registered.
   */
  public void setSelectionVar(Variable pSelectionVar) {
    if (_selectionListener != null) {
      throw new IllegalStateException("Selection var already bound");
    }
    _selectionListener = new SelectionListener(checkNonNull(pSelectionVar));
  }
  
  public void afterCompose() {
    if (_selectionListener != null) {
      addEventListener("onSelect", _selectionListener);
      // Initial copy of the variable's value into the selection, since notify only covers later
      // changes.
      _selectionListener.updateSelection();
    }
  }
  
  private Object getSelectedItemValue() {
    return getSelectedItem().getValue();
  }

  /**
   * Collects the value of each selected item in the iteration order of the selected-item set.
   */
  private List getSelectedItemValues() {
    Set selectedItems = getSelectedItems();
    List elements = new ArrayList(selectedItems.size());
    for (Object item : selectedItems) {
      Listitem li = (Listitem) item;
      elements.add(li.getValue());
    }
    return elements;
  }

  class SelectionListener implements VarListener, SerializableEventListener {
    
    private Variable _selectionVar;
    
    /**
     * False only while onEvent is writing to the variable; the finally block restores it even when
     * a write throws.
     */
    private boolean _isActive = true;

    private static final long serialVersionUID = -4170685374873237822L;

    public SelectionListener(Variable pSelectionVar) {
      _selectionVar = checkNonNull(pSelectionVar);
      _selectionVar.attach(this);
    }

    public void notify(VarEvent event) {
      updateSelection();
    }

    public boolean isActive() {
      return _isActive;
    }

    @Override
    public void onEvent(Event pEvt) {
      try {
        _isActive = false;
        if (_selectionVar != null) {
          _isActive = false;
          // Nothing selected: a collection variable is emptied and any other variable is set to
          // null.
          if (getSelectedCount() == 0) {
            if (_selectionVar.getType() == VarType.COLLECTION) {
              ((CollectionVar) _selectionVar).clear();
            }
            else {
              _selectionVar.setValue(null);
            }
          }
          else if (isMultiple()) {
            if (_selectionVar.getType() == VarType.COLLECTION) {
              _selectionVar.setValue(getSelectedItemValues());
            }
            else {
              _selectionVar.setValue(getSelectedItemValue());
            }
          }
          else {
            // Single selection: a collection variable receives a one-element list, e.g. selecting
            // an item with value x sets it to [x], and a null item value empties it.
            Object selectedValue = getSelectedItemValue();
            if (_selectionVar.getType() == VarType.COLLECTION) {
              if (selectedValue == null) {
                ((CollectionVar) _selectionVar).clear();
              }
              else {
                _selectionVar.setValue(Arrays.asList(selectedValue));
              }
            }
            else {
              _selectionVar.setValue(selectedValue);
            }
          }
        }
      } finally {
        _isActive = true;
      }
    }

    /**
     * Rebuilds the selection from scratch: a scalar value is wrapped in a singleton set, and each
     * item whose value that set contains is selected. Every item must be a SimpleListitem,
     * otherwise the cast fails.
     */
    public void updateSelection() {
      clearSelection();
      Collection<Element> currentlySelected;
      if (_selectionVar.getType() == VarType.COLLECTION) {
        currentlySelected = (Collection<Element>) _selectionVar.getValue();
      } else {
        currentlySelected = Collections.singleton((Element) _selectionVar.getValue());
      }
      for (Object item : getItems()) {
        SimpleListitem li = (SimpleListitem) item;
        if (currentlySelected.contains(li.getValue())) {
          addItemToSelection(li);
        }
      }
    }
  }
  
  private static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }
}
