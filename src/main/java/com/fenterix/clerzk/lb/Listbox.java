package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.sw.elements.Element;

import java.util.ResourceBundle;

import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.ListModel;

/**
 * A list box component that keeps its "selection" property in sync with the
 * selected items and updates it in the "after render" event handler.
 */
public class Listbox extends org.zkoss.zul.Listbox implements AfterCompose {

    /** The messages from the properties file. */
    public static final ResourceBundle MESSAGES =
        ResourceBundle.getBundle("com.fenterix.clerzk.messages");

    /** The list model assigned to this listbox. */
    private ListboxModel _lbmRef;

    /** Component "selection" property. Can be used to set/get the selection through
     *  the pfe.
     */
    private Variable _selectionVar;

    /**
     * A listbox "kick" operation can be considered as a light-weight
     * synchronization operation between an underlying variable value and the
     * corresponding component visual presentation. It is done once, after the
     * listbox has been rendered.
     */
    private boolean _alreadyKicked = false;

    /** The member selection listener. */
    private AbstractMemberSelectionListener _memberSelectionListener;

    /** The null selection allowed. */
    private boolean _nullSelectionAllowed = false;

    /** The serial version uid. */
    private static final long serialVersionUID = -3766013498450530135L;

    /**
     * Component "selection" property. Can be used to set/get the selection
     * through the pfe.
     *
     * @return the selection property
     */
    public Variable getSelectionVar() {
        return _selectionVar;
    }

    /**
     * focus on the first element
     */
    @Override
    public void focus() {
        // The "select" mold focuses the component itself. Other molds focus the first item, and do
        // nothing when the list is empty.
        if ("select".equals(getMold())) {
            super.focus();
        } else {
            if (getItemCount() > 0) {
                this.getItemAtIndex(0).focus();
            }
        }
    }

    /**
     * Sets the renderer.
     *
     * @param pRenderer the new renderer
     */
    public void setRenderer(ClerzkListitemRenderer pRenderer) {
        // Binds the renderer to this listbox before installing it. With LItemRenderer this can
        // happen only once per renderer.
        checkNonNull(pRenderer).setListbox(this);
        this.setItemRenderer(pRenderer);
    }

    /**
     * At this time the listbox is composed and thus there's enough information
     * to attach the selection listeners.
     */
    public void afterCompose() {
        // The selection variable must be set before composition; otherwise no selection listener
        // is ever attached.
        if (getSelectionVar() != null) {
            // The listener kind is fixed by the multiple flag at compose time.
            if (isMultiple()) {
                setMemberSelectionListener(new MultipleMemberSelectionListener(this));
            } else {
                setMemberSelectionListener(new SimpleMemberSelectionListener(this));
            }

            // The same listener is attached in both directions: to the variable, and to onSelect
            // at priority 1000.
            _selectionVar.attach(getMemberSelectionListener());
            // priority level 1000
            this.addEventListener(1000,
                                  "onSelect",
                                  getMemberSelectionListener());
        }
    }

    /**
     * Render event (onLater) handler. It updates the
     * list selection property/ies and "kicks" the list so that it keeps
     * selected items visible.
     *
     * @param pEvent the ZK "after render" event
     * @see #updateSelection()
     * @see #kick()
     */
    public void onAfterRender(Event pEvent) {
        if (getSelectionVar() != null) {
            updateSelection();
            // The page is adjusted only after the first render. Later renders only refresh the
            // selection.
            if (!_alreadyKicked) {
                _alreadyKicked = true;
                kick();
            }
        }
    }

    /**
     * Kicks the list so as the selected items are continued to be visible.
     * Concretely, set the page so that the selected items are shown.
     */
    public void kick() {
        // Only single-selection listboxes in the "paging" mold are kicked.
        if (isMultiple() || !"paging".equals(getMold())) {
            return;
        }

        // A null or non-Element selection leaves the page unchanged.
        Object aux = getSelectionVar().toJava();
        if (!(aux instanceof Element)) {
            return;
        }

        try {
            Element target = (Element) aux;
            ListModel model = getModel();
            for (int i = 0; i < model.getSize(); i++) {
                if (target.equals(model.getElementAt(i))) {
                    // Page is zero-based: index 25 with page size 10 gives page 2.
                    getPaginal().setActivePage(i / getPageSize());
                    break;
                }

            }
        } catch (Exception ex) {
            LoggerFactory.getLogger(Listbox.class).error(ex.getMessage(), ex);
        }
    }

    /**
     * Update the "selection" property/ies.
     *
     * @see Listbox#getMemberSelectionListener()
     */
    public void updateSelection() {
        AbstractMemberSelectionListener selectionListener =
            getMemberSelectionListener();
        if (selectionListener != null) {
            selectionListener.updateSelection();
        }
    }

    /**
     * @param pModelVar a variable containing a collection (with possible null
     *        elements) to be used as a list model (content).
     */
    public void setModelVar(Variable pModelVar) {
        // The null-selection flag and the multiple flag are copied into the model now, so set them
        // before calling this.
        ListboxModel listboxModel = new ListboxModel(pModelVar, _nullSelectionAllowed);
        listboxModel.setMultiple(isMultiple());
        setModel(listboxModel);
        // Only models set here are recorded. setModel(HetListboxModel) leaves this reference
        // unchanged.
        _lbmRef = listboxModel;
        listboxModel.setUpdater(new ListboxUpdater(this));
    }

    /**
     * Sets a possibly heterogeneous model. A heterogeneous model is usually
     * useful for producing grouped listboxes.
     *
     * @param pHeterogeneousLModel the new model
     */
    public void setModel(HetListboxModel pHeterogeneousLModel) {
        checkNonNull(pHeterogeneousLModel).setNullAsFirstElement(_nullSelectionAllowed);
        pHeterogeneousLModel.setMultiple(isMultiple());
        super.setModel(pHeterogeneousLModel);
    }

    /**
     * @return the listbox model extension object
     */
    public ListboxModel getLbmRef() {
        return _lbmRef;
    }

    /**
     * @param pSelectionVar the component "selection" property
     */
    public void setSelectionVar(Variable pSelectionVar) {
        _selectionVar = checkNonNull(pSelectionVar);
    }

    /**
     * @param pMemberSelectionVar a compound property variable corresponding to the
     *        list content membership.
     */
    public void setMemberSelectionVar(Variable pMemberSelectionVar) {
        setSelectionVar(pMemberSelectionVar);
    }

    /**
     * @return true if a null selection item is to be return for Java.
     */
    public boolean isNullSelectionAllowed() {
        return _nullSelectionAllowed;
    }

    /**
     * @param pNullSelectionAllowed true if a null selection item is to be enabled.
     */
    public void setNullSelectionAllowed(boolean pNullSelectionAllowed) {
        _nullSelectionAllowed = pNullSelectionAllowed;
    }

    /**
     * Clears the selection variable, if any.
     */
    public void clearMemberSelectionVar() {
        if (_selectionVar != null) {
            // A collection variable is emptied in place; any other variable is set to null.
            if (_selectionVar.getType() == VarType.COLLECTION) {
                ((CollectionVar) _selectionVar).clear();
            } else {
                _selectionVar.setValue(null);
            }
        }
    }

    private static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return t;
    }

    /**
     * Gets the member selection listener.
     *
     * @return the member selection listener
     */
    public AbstractMemberSelectionListener getMemberSelectionListener() {
        return _memberSelectionListener;
    }

    /**
     * set the member selection listener.
     *
     * @param pMemberSelectionListener the new member selection listener
     */
    public void setMemberSelectionListener(AbstractMemberSelectionListener pMemberSelectionListener) {
        _memberSelectionListener = pMemberSelectionListener;
    }
}
