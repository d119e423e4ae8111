package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.SerializableComparator;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedVariable;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeSensitive;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.lb.ListboxModel;
import com.fenterix.clerzk.lb.SortedModel;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zul.AbstractListModel;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListSubModel;
import org.zkoss.zul.SimpleListModel;
import org.zkoss.zul.ext.Sortable;

public class CBRModel extends AbstractListModel<Element> implements ListSubModel<Element>, SortedModel, Serializable, Sortable<Element> {
    
    ////////////
	// Fields
	////////////
    
    /////
    // Auxiliary information:
    /////
    
    private static final long serialVersionUID = -8896821285490653371L;
    
    private static final Logger LOG = LoggerFactory.getLogger(ListboxModel.class);
    
    /////
    // State:
    /////
    
    /**
     * The variable containing the models elements.
     */
    private Variable _elements;
    
    /**
     * The combobox currently employing this model, if any.
     */
    private ComboboxByRef	_owner;
    
    /**
     * The models elements as a sorted list.
     */
    private List<Element>	_valueAsList;
    
    /**
     * Current model's size.
     */
    private int	_size = 0;
    
    /**
     * The current sorting mechanism.
     * This may be <code>null</code> for the
     * case no sorting is currently defined.
     */
    private SerializableComparator _order;
    
    /**
     * State variable that tells whether a change
     * in the model's order encloses a event triggering.
     */
    private boolean _fireEventUponSorting = true;
    
    /**
     * Tells whether the container should contain a <code>null</code>
     * reference as its first element.
     */
    private boolean _nullAsFirstElement;
    
    /**
     * Listener that rebuilds the model whenever the
     * elements variable changes.
     */
    private ModelProviderListener _modelProviderListener;
    
    // ---------------
    //  Construction
    // ---------------
    
    public CBRModel(Variable pElements, boolean pNullAsFirstElement) {
        super();
        _nullAsFirstElement = pNullAsFirstElement;
        _elements = checkNonNull(pElements);
        // The list is built before the listener is attached, so the model is populated even if no
        // change ever arrives.
        this.update();
        
        // Register to be notified when
        // elements' values change:
        _modelProviderListener = new ModelProviderListener();
        _elements.attach(_modelProviderListener);
        
        // For derived variables, changes in the source variable only trigger a re-sort, without
        // rebuilding the list.
        if (_elements instanceof DerivedVariable) {
        	((DerivedVariable) _elements).getDerivedFrom().attach(new Sorting());
        }
    }
    
    /**
     * Emulates a change to force update and sorting.
     */
    void tick() {
    	// A null event is fine here because ModelProviderListener ignores its argument. This
    	// rebuilds, sorts and fires one full-change event.
    	_modelProviderListener.notify(null);
    }
    
    // ---------------
    //  Methods
    // ---------------
    
    public void setOwner(ComboboxByRef pOwner) {
        this._owner = pOwner;
    }
   
    /**
     * Returns true if the specified object is included in the
     * collection of this model.
     */
    public boolean contains(Element pElement) {
        // A value that is not a CollectionVar must be a Collection, or the cast throws
        // ClassCastException.
        return (_elements instanceof CollectionVar)
        	? ((CollectionVar) _elements).contains(pElement)
        	: ((Collection<Element>)_elements.getValue()).contains(pElement);
    }
    
    /**
     * ZK method.
     * Returns the index of the specified object in this model.
     * If there are duplications, only the first index is returned.
     */
    public int[] getIndexOf(Element pElement) {
    	// Always returns one index, which is -1 when the element is absent. With a leading null
    	// entry, positions are shifted by one.
    	return new int[] { _valueAsList.indexOf(pElement) };
    }
    
    public void setOrder(SerializableComparator order) {
        this._order = order;
        // Setting null keeps the current list order. The sort here fires no model event, but it
        // still updates the owner's selection.
        if (_order != null) sort();
    }
    
    
    /** Returns the element at the specified index.
     */
    public Element getElementAt(int index) {
        return _valueAsList.get(index);
    }
    
    /** Returns the size of this model.
     */
    public int getSize() {
        // The size is fixed at the last update, including any leading null entry, and sorting does
        // not change it.
        return _size;
    }
    
    // -- Sortable --//
    /**
     * ZK method to retrieve the current sorting direction.
     * Limited functionality, as classes provide a single sorting
     * mechanism.
     */
	public String getSortDirection(Comparator<Element> cmpr) {
		// Always "natural", whatever the comparator.
		return "natural";
	}

	/**
	 * ZK method to sort the model.
	 * Sorts the elements with the given comparator, keeping it as the
	 * current order if it is serializable, and refreshes the
	 * owner's selection.
	 */
	public void sort(Comparator<Element> cmpr, boolean ascending) {
		// A non-serializable comparator is applied once but not kept, so later automatic re-sorts
		// use the previous _order.
		checkNonNull(cmpr);
		
		// Normalize comparator:
		if (cmpr instanceof SerializableComparator) {
			// Do it, accept it:
			this._order = (SerializableComparator) cmpr;
		}
		// _order keeps the unreversed comparator, so later automatic re-sorts are ascending even
		// after a descending sort.
		Comparator<Element> c = ascending?cmpr:Collections.reverseOrder(cmpr);
		try {
			// Comparator failures are caught below and only logged. In that case no refresh event
			// fires and the owner's selection is not updated. A leading null entry keeps its place.
			Collections.sort(_nullAsFirstElement && !_valueAsList.isEmpty()
					? _valueAsList.subList(1, _valueAsList.size()) : _valueAsList, c);
			
			// This is false during update(), because the model provider listener fires a single
			// event afterwards.
			if (_fireEventUponSorting) {
				// Reflect the sorting to the view:
				fireEvent(0, -1, -1);
			}
			
			// Positions have moved, so the owner re-syncs its selection.
			if (_owner != null) _owner.updateSelection();
			
		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
		}
	}
    
    //	--- end Sortable ---//
    
    /**
     * @see <tt>ListSubModel<Element>#getSubModel</tt>
     */
    public ListModel<Element> getSubModel(Object value, int nRows) {
        // The value must be a String, the typed prefix.
        String ref = (String) value;
        LinkedList<Element> data = new LinkedList<Element>();
        nRows = getMaxNumberInSubModel(nRows);
        for (Element aux: _valueAsList) {
            if (inSubModel(ref, aux)) {
                data.add(aux);
                // The decrement comes after the add, so nRows 0 still returns one match (0 becomes
                // -1 and the loop stops).
                if (--nRows <= 0) break; //done
            }
        }
        
        return (ListModel<Element>) new SimpleListModel(data);
    }
    
    // ---------------
    //  Methods: Auxiliary
    // ---------------
    
    /**
     * ZK method invoked by <code>getSubModel(Object, int)</code>.
     * Subclass can override to increase or decrease 
	 * the number of items in the sub model.
	 *
	 * <p>The default implementation returns <code>nRows</code>, or the
	 * number of elements in the model if <code>nRows</code> is negative.
	 * 
	 * @param nRows the proposed number of items to return.
     */
    protected int getMaxNumberInSubModel(final int nRows) {
		// Negative means unlimited. For example, -1 with 12 elements gives 12.
		return nRows < 0 ? _valueAsList.size(): nRows;
	}
    
    /**
     * ZK method invoked by <code>getSubModel()</code>.
     * Subclass can override to provide its own filtering conditions.
     */
    protected boolean inSubModel(String key, Element value) {
        String s = objectToString(value);
        // The prefix match is case-sensitive. Elements with an empty label never match, even for
        // an empty key.
        return s.length() > 0 && s.startsWith(key);
    }
    
    
    /** Returns the string representation of the specified object.
     * <p>It is called by {@link #inSubModel}.
     * <p>Default: the literal rendered by the owner's item renderer,
     * or an empty string if there is none.
     * Override this method if you want to convert the value to a different
     * string.
     */
    protected String objectToString(Element pValue) {
        // Requires setOwner to have been called and the renderer to return a non-null literal
        // value.
        String label = _owner.getItemRenderer().getLiteralValue(pValue).getLiteral();
        return label != null ? label : "";
    }
    
    
    //////////
    // INNER CLASSES
    //////////
    
    private class Sorting implements VarListener {
    	public boolean isActive() {
			// Sorting is skipped while the elements variable is muted.
			return !_elements.isMute();
		}

		public void notify(VarEvent event) {
			// Sorting is the default. Only a TripleChangeEvent judged irrelevant by a
			// TripleChangeSensitive order skips it. rawSort here does fire a view event.
			boolean sort = true;
			if (event instanceof TripleChangeEvent)
				if (_order instanceof TripleChangeSensitive) 
					sort = ((TripleChangeSensitive)_order).isAffectedBy(
							(TripleChangeEvent)event);
			if (sort) rawSort();
		}
    }
    
    private class ModelProviderListener implements VarListener {
    	
    	private boolean _active = true;
        
        public boolean isActive() {
        	return _active;
        }
        
		public void notify(VarEvent event) {
			
			// Inactive during the rebuild, so notifications it causes are ignored. If update()
			// throws, the flag is still restored but no event is fired.
			_active = false;
			try {
				update();
			} finally {
				_active = true;
			}
			
			// Just fire one single content-changed event
			// for the whole model:
	        fireEvent(0, -1, -1);
		}

	}
	
	private void update() {
		
        // A non-collection value leaves the model empty.
        _valueAsList = Collections.emptyList();
        if (_elements instanceof CollectionVar) { //use it directly
            CollectionVar cvar = (CollectionVar) _elements;
            if (cvar.isEmpty()) {
                // An empty CollectionVar stays empty even when a leading null is requested.
                _valueAsList = Collections.emptyList();
            } else {
                _valueAsList = new ArrayList<Element>(cvar);
               
                if (_nullAsFirstElement) _valueAsList.add(0, null); //insert null
            }
        } else if (_elements != null) { // recreate the list
            Object o = _elements.getValue();
            if (o instanceof Collection) {
                _valueAsList = new ArrayList<Element>((Collection<Element>)o);
               
                // Unlike the CollectionVar branch, an empty Collection here still gets the null
                // entry.
                if (_nullAsFirstElement) _valueAsList.add(0, null); //insert null
            }
        }
        
        // Uses the event-suppressing sort, since the caller fires its own event.
        if (!_valueAsList.isEmpty()) sort();
        
        _size = _valueAsList.size();
	}
	
	private void sort() {
		try {
    		// The finally block restores event firing even if sorting throws.
    		_fireEventUponSorting = false;
    		rawSort();
    	} finally {
    		_fireEventUponSorting = true;
    	}
	}
	
    private void rawSort() {
		// A no-op without an order or on an empty list.
		if (_order != null && !_valueAsList.isEmpty()) {
			sort(_order, true);
		}
	}
	
	
	/////
	// Auxiliary methods
	/////
	
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}	

}
