package com.fenterix.clerzk.lb;

import com.fenterix.clerzk.renderer.CompoundComponentUpdater;

import org.zkoss.zul.ext.Paginal;

/**
 * Updater of a listbox selection and paging.
 *
 */
public class ListboxUpdater implements CompoundComponentUpdater {

    /** The active list box. */
    private Listbox _lb;

    /**
     * Constructor.
     *
     * @param pLb the list box to be updated.
     */
    public ListboxUpdater(Listbox pLb) {
        _lb = pLb;
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerzk.renderer.CompoundComponentUpdater#update()
     */
    @Override
    public void update() {
        // Keeps the selection variable in sync after the model has been re-sorted.
        _lb.updateSelection();
    }

    /**
     *
     * @see com.fenterix.clerzk.renderer.CompoundComponentUpdater#rewind()
     */
    @Override
    public void rewind() {
        Paginal paginal = _lb.getPaginal();
        // Without a paginal there is no page to rewind.
        if (paginal != null) {
            paginal.setActivePage(0);
        }
    }
}
