package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.VarType;

/**
 * The Class MultipleMemberSelectionListener.
 *
 */
public class MultipleMemberSelectionListener extends
    AbstractMemberSelectionListener {

    /** The serial version uid. */
    private static final long serialVersionUID = 5379921315231305184L;

    /**
     * Creates the var listener.
     *
     * @param pListbox the listbox
     */
    public MultipleMemberSelectionListener(Listbox pListbox) {
        super(pListbox);
    }

    /**
     * @see com.fenterix.clerzk.lb.AbstractMemberSelectionListener#setSelectedElements()
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setSelectedElements() {
        // A collection variable receives all selected values. Any other variable receives a single
        // selected value, even in a multiple listbox.
        if (_listbox.getSelectionVar().getType() == VarType.COLLECTION) {
            // Setting variable value
            _listbox.getSelectionVar().setValue(getSelectedItemValues());
        } else {
            _listbox.getSelectionVar().setValue(getSelectedItemValue());
        }
    }
}
