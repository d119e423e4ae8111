package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.SerializableComparator;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedVariable;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeSensitive;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.CompoundComponentUpdater;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zul.AbstractListModel;
import org.zkoss.zul.event.ListDataEvent;
import org.zkoss.zul.ext.Sortable;

/**
 * A sorted list model extension: It keeps the sorting whenever the list of
 * items is updated.
 */
public class ListboxModel extends AbstractListModel
        implements SortedModel, Serializable, Sortable<Element> {

    /** The serial version uid. */
    private static final long serialVersionUID = -8896821285490653371L;

    /** The lOGGER. */
    private static final Logger LOG =
        LoggerFactory.getLogger(ListboxModel.class);

    /** The list of the element in the model (sorted). */
    private List _valueAsList;

    /** A variable containing a collection of elements. */
    private Variable _elements;

    /**
     * An optional component updater. It is rewound every time the elements
     * are reloaded and updated after every sorting.
     */
    private CompoundComponentUpdater _updater;

    /** The size. */
    private int _size = 0;

    /** nullAsFirstElement: semnifies a java null element as a certain value in
     *  the given position of the list (first element). */
    private boolean _nullAsFirstElement = false;

    /** If set, the elements are kept sorted in this order. */
    private SerializableComparator _order;

    /** The direction in which the order was last applied. */
    private boolean _ascending = true;

    /** If false, no event is fired after sorting. */
    private boolean _fireEventUponSorting = true;

    /** Reloads the elements whenever the underlying variable changes or
     * the "tick()" method is called. */
    private ModelProviderListener _modelProviderListener;

    /**
     * Constructor.
     *
     * @param pElements a variable of collection type
     * @param pNullAsFirstElement the null as first element
     */
    public ListboxModel(Variable pElements, boolean pNullAsFirstElement) {
        _elements = checkNonNull(pElements);
        _nullAsFirstElement = pNullAsFirstElement;
        // Loads before the listener is attached. No updater or order is set yet, so the first load
        // is neither rewound nor sorted.
        update();
        _modelProviderListener = new ModelProviderListener();
        _elements.attach(_modelProviderListener);
        // For a derived variable, changes to its source only re-sort the current list; they do not
        // reload it.
        if (_elements instanceof DerivedVariable) {
            ((DerivedVariable) _elements).getDerivedFrom().attach(new Sorting());
        }
    }

    /**
     * Constructor.
     *
     * @param pElements a variable of collection type
     */
    public ListboxModel(CollectionVar pElements) {
        this(pElements, false);
    }

    /**
     * Sets the updater that shall be invoked when the set of elements has
     * changed and the current number of items are updated.
     *
     * @param pUpdater the new updater
     */
    public void setUpdater(CompoundComponentUpdater pUpdater) {
        _updater = pUpdater;
    }

    /**
     * Tests if a given element is one of the model elements.
     *
     * @param pElement the element to compare
     * @return true, if an element is found that equals the given one
     */
    @Override
    public boolean contains(Element pElement) {
        // Checks the variable's current value, not the sorted copy, so it may differ until the
        // next reload.
        return (_elements instanceof CollectionVar)
               ? ((CollectionVar) _elements).contains(pElement)
               : ((Collection) _elements.getValue()).contains(pElement);
    }

    /**
     * @see org.zkoss.zul.ListModel#getIndexOf(java.lang.Object)
     */
    @Override
    public int[] getIndexOf(Element pElement) {
        int aux = _valueAsList.indexOf(pElement);
        // With a leading null slot, positions shift by one: list index 2 is reported as 3. An
        // element not in the list stays -1.
        return new int[] {(_nullAsFirstElement && (aux >= 0)) ? (aux + 1) : aux};
    }

    /**
     * Sets the order.
     *
     * @param pOrder the new order (order)
     */
    public void setOrder(SerializableComparator pOrder) {
        _order = pOrder;
        _ascending = true;
    }

    /**
     * @param index the item index
     * @return the element at the given index
     * @see org.zkoss.zul.ListModel#getElementAt(int)
     */
    @Override
    public Object getElementAt(int index) {
        Object ret;
        if (_nullAsFirstElement) {
            // With the null slot, index 0 is null and index i maps to list index i - 1.
            ret = (index == 0) ? null : _valueAsList.get(index - 1);
        } else {
            ret = _valueAsList.get(index);
        }
        return ret;
    }

    /**
     * @see org.zkoss.zul.ListModel#getSize()
     */
    @Override
    public int getSize() {
        // Cached by update(); sorting never changes it.
        return _size;
    }

    /** (non-Javadoc)
     *  @see Sortable#getSortDirection(Comparator)
     */
    public String getSortDirection(Comparator<Element> cmpr) {
        // Always "natural", whatever comparator is given.
        return "natural";
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerzk.lb.SortedModel#sort(java.util.Comparator, boolean)
     */
    public void sort(Comparator<Element> cmpr, boolean ascending) {
        checkNonNull(cmpr);

        // preserve the sorting order for the case 
        // when the list is refreshed 
        if (cmpr instanceof SerializableComparator) {
            // Only serializable comparators are remembered, with their direction, and reused on
            // reload.
            this._order = (SerializableComparator) cmpr;
            this._ascending = ascending;
        }

        Comparator<Element> c =
            ascending ? cmpr : Collections.reverseOrder(cmpr);
        try {
            // Sorts the copy in place; the variable's own collection keeps its order.
            Collections.sort(_valueAsList, c);
            if (_fireEventUponSorting) {
                // contents changed
                fireEvent(ListDataEvent.CONTENTS_CHANGED, -1, -1);
            }

            if (_updater != null) {
                // Lets the listbox re-apply its selection after items move.
                _updater.update();
            }
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        }
    }

    /**
     * When the underlying model changes, the elements have to be put in the
     * right order.
     *
     */
    private class Sorting implements VarListener {
        public boolean isActive() {
            // Re-sorting is suspended while the elements variable is muted.
            return !_elements.isMute();
        }

        public void notify(VarEvent event) {
            boolean sort = true;
            // For triple changes, re-sorting is skipped when a triple-sensitive order reports it
            // is not affected; every other event re-sorts.
            if (event instanceof TripleChangeEvent &&
                _order instanceof TripleChangeSensitive) {
                sort =
                        ((TripleChangeSensitive) _order).isAffectedBy((TripleChangeEvent) event);
            }

            if (sort) {
                rawSort();
            }
        }
    }

    /**
     * Reloads the list when the elements variable changes. This listener is
     * inactive while it updates the list.
     */
    private class ModelProviderListener implements VarListener {
        private boolean _active = true;

        public boolean isActive() {
            return _active;
        }

        public void notify(VarEvent event) {
            // Inactive during the reload so that events raised by reading the variable do not
            // trigger another reload.
            _active = false;
            try {
                update();
                if (_updater != null) {
                    // After a reload the updater returns paging to the first page.
                    _updater.rewind();
                }
            } finally {
                _active = true;
            }

            // contents changed
            fireEvent(ListDataEvent.CONTENTS_CHANGED, -1, -1);
        }
    }

    /**
     * Reloads the list content without any change of the underlying
     * variable value, since not all the events from the underlying variable
     * update the list.
     */
    void tick() {
        // The event argument is never read, so null is passed.
        _modelProviderListener.notify(null);
    }

    /**
     * List update.
     */
    private void update() {
        // A variable that is neither a CollectionVar nor holds a Collection yields an empty list.
        _valueAsList = Collections.emptyList();
        if (_elements instanceof CollectionVar) {
            CollectionVar cvar = (CollectionVar) _elements;
            // Copied so that sorting never reorders the variable's collection.
            _valueAsList = cvar.isEmpty() ? Collections.emptyList()
                           : new ArrayList<>(cvar);
        } else if (_elements != null) {
            Object o = _elements.getValue();
            if (o instanceof Collection) {
                _valueAsList = new ArrayList<>((Collection) o);
            }
        }

        if (!_valueAsList.isEmpty()) {
            // Sorted without an event; the caller fires a single contents change afterwards.
            sort();
        }

        // With the null slot, 4 elements give a size of 5.
        _size = _nullAsFirstElement ? (_valueAsList.size() + 1)
                : _valueAsList.size();
    }

    /**
     * Sorts the list without firing a model event.
     */
    private void sort() {
        try {
            // Suppresses the event inside sort(Comparator, boolean); restored in finally even if
            // sorting fails.
            _fireEventUponSorting = false;
            rawSort();
        } finally {
            _fireEventUponSorting = true;
        }
    }

    /**
     * Sorts the list in the current order and direction, if any.
     */
    private void rawSort() {
        if ((_order != null) && !_valueAsList.isEmpty()) {
            sort(_order, _ascending);
        }
    }

    /**
     * Check non null.
     *
     * @param <T> the generic type
     * @param t the t
     * @return the t
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return t;
    }

}
