/*
 * Writes a single selected item value into the listbox's selection variable. A collection variable
 * receives a one-element list, or an empty list when the value is null, and any other variable
 * receives the value itself, null included.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.VarType;

import java.util.Arrays;

public class SimpleMemberSelectionListener extends AbstractMemberSelectionListener {

  private static final long serialVersionUID = 1082546568547781562L;

  public SimpleMemberSelectionListener(Listbox pListbox) {
    super(pListbox);
  }

  @Override
  public void setSelectedElements() {
    Object selectedValue = getSelectedItemValue();
    if (_listbox.getSelectionVar().getType() == VarType.COLLECTION) {
      if (selectedValue != null) {
        _listbox.getSelectionVar().setValue(Arrays.asList(selectedValue));
      } else {
        _listbox.getSelectionVar().setValue(Arrays.asList());
      }
    } else {
      _listbox.getSelectionVar().setValue(selectedValue);
    }
  }

}
