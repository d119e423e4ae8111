/*
 * A Listbox that lists each member of a CollectionVar with its value and class name. Pressing F2
 * on a row opens an inline editor for it through CollectionEditorItemListener. The list model is
 * rebuilt from a snapshot array of the collection on setVar and on every notification.
 */
package com.fenterix.clerzk.debug;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.SimpleListModel;

public class StandaloneCollectionEditor extends Listbox implements VarListener {
    private CollectionVar _var;

    public StandaloneCollectionEditor() {
        super();
        // The renderer is set at construction, so rows render correctly from the first model.
        setItemRenderer(new DebugLIRenderer());
    }

    /**
     * Attaches to the variable. The list is rebuilt here and on each notify call. The value must be
     * a Collection.
     */
    public void setVar(CollectionVar pVar) {
        _var = pVar;
        _var.attach(this);
        // Renders the first time by reusing notify, which ignores its event argument.
        notify(null);
    }

    public void notify(VarEvent event) {
        // The variable's value must be a non-null Collection; toArray takes a snapshot, so the
        // list changes only on the next notification.
        setModel(new SimpleListModel(((Collection) _var.getValue()).toArray()));
    }

    public List<VarListener> getRelatedListeners() {
        return Collections.emptyList();
    }

    /**
     * Each row gets a value cell and a class-name cell. Null members show "null" and "--" and get
     * no F2 handling. The member is stored as the item's value so the F2 listener can read it
     * back.
     */
    public class DebugLIRenderer implements ListitemRenderer {
        public void render(final Listitem pListitem, Object pObject, int pIndex) throws Exception {
            pListitem.setValue(pObject);
            if (pObject == null) {
                new Listcell("null").setParent(pListitem);
                new Listcell("--").setParent(pListitem);
            } else {
                Listcell valueCell = new Listcell(pObject.toString());
                valueCell.setParent(pListitem);
                new Listcell(pObject.getClass().getName()).setParent(pListitem);
                // "#f2" makes F2 fire onCtrlKey on this item, which CollectionEditorItemListener
                // handles.
                pListitem.setCtrlKeys("#f2");
                pListitem.addEventListener("onCtrlKey", new CollectionEditorItemListener(_var, pListitem, valueCell));
            }
        }
    }

    public boolean isActive() {
        return true;
    }
}
