package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.zkoss.zul.Listitem;

/**
 * A list item provider which provides only the list items whose elements
 * have a given type.
 *
 */
public class ListitemProviderByType implements ListitemProvider {

    /** The lb. */
    private org.zkoss.zul.Listbox _lb;

    /** The type. */
    private Element _type;

    /** The type sources. */
    private List<Container> _typeSources;

    /** The crs. */
    private CellRenderer [] _crs;

    /**
     * Constructor.
     *
     * @param pListbox the listbox within which the items live
     * @param pCellRenderers the cell renderers
     * @param pType the type the items to be shown should have
     * @param pTypeSource a list of containers holding models resolving
     *        the types of the list items
     */
    public ListitemProviderByType(org.zkoss.zul.Listbox pListbox,
                                  CellRenderer[] pCellRenderers,
                                  Element pType, List<Container> pTypeSource) {
        // Every argument is required; a null one throws with its name in the message.
        _lb = checkNonNull(pListbox, "listbox");
        _type = checkNonNull(pType, "type");
        _typeSources = checkNonNull(pTypeSource, "type source");
        _crs = checkNonNull(pCellRenderers, "cell renderers");
    }

    /**
     * @see com.fenterix.clerzk.lb.ListitemProvider#getListitems()
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection getListitems() {
        // A fresh list is built on every call, in listbox item order.
        Collection<Listitem> lis = new ArrayList<Listitem>();
        for (Iterator iterator = _lb.getItems().iterator(); iterator.hasNext();) {
            Listitem li = (Listitem) iterator.next();
            Element value = (Element) li.getValue();
            // Only items whose value is a URI reference can have types, so all others are skipped.
            if (value == null || !value.isURIRef()) {
                continue;
            }

            // Containers without a model are ignored. The break adds an item once, at the first
            // model that gives it the type.
            for (Container c : _typeSources) {
                Model m = c.getValue();
                if (m != null && m.getTypes(value).contains(_type)) {
                    lis.add(li);
                    break;
                }
            }
        }

        return lis;
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerzk.lb.ListitemProvider#getRenderers()
     */
    @Override
    public CellRenderer[] getRenderers() {
        return _crs;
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
