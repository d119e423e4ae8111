package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.PageflowContextListener;

import java.io.Serializable;

import org.zkoss.zul.Combobox;
import org.zkoss.zul.Window;

/**
 * A list model updater that takes into account any pageflow context
 * change/reset.
 */
public class SessionVarBasedListModelUpdater
        implements PageflowContextListener, Serializable {

    /** The active list model. */
    private ListboxModel _listModel;

    /**
     * Constructor. Creates a SessionVarBasedListModelUpdater as a
     * pageflow context listener. The updater will update the list model.
     *
     * @param pListbox the listbox whose model is updated
     */
    public SessionVarBasedListModelUpdater(Listbox pListbox) {
        // getLbmRef() is null until setModelVar has been called, and then the check below throws.
        this(pListbox.getLbmRef());
    }

    /**
     * Constructor. Creates a SessionVarBasedListModelUpdater as a
     * pageflow context listener. The updater will update the list model.
     *
     * @param pCombobox a combobox with a ListboxModel
     */
    public SessionVarBasedListModelUpdater(Combobox pCombobox) {
        // The combobox model must be a ListboxModel or the cast fails; a missing model throws in
        // the check below.
        this((ListboxModel) pCombobox.getModel());
    }

    /**
     * Constructor. Creates a SessionVarBasedListModelUpdater as a
     * pageflow context listener. The updater will update the list model.
     *
     * @param pListModel a ListboxModel
     */
    public SessionVarBasedListModelUpdater(ListboxModel pListModel) {
        _listModel = checkNonNull(pListModel, "list model");
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.api.PageflowContextListener#visibleWindowChanged(org.zkoss.zul.Window)
     */
    public void visibleWindowChanged(Window pW) {
        // Every visible-window change reloads the model, even if the variable is unchanged. It
        // rewinds paging and fires a contents change.
        _listModel.tick();
    }

    /**
     * Check non null.
     *
     * @param <T> the generic type
     * @param t the t
     * @param pParamName the param name
     * @return the t
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName +
                                               " not allowed");
        }

        return t;
    }
}
