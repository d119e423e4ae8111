/*
 * Exposes the elements held by a variable as a ZK list model of timeline OccurEvents, each built
 * by the given OccurEventRenderer. Rendered events and their source Elements are kept in two lists
 * at matching indexes. The constructor attaches a change listener and builds both lists. On each
 * change, the listener announces removal of all rows, rebuilds, and then announces the new rows.
 */
package com.fenterix.clerzk.reporting;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.lb.SortedModel;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.zkforge.timeline.data.OccurEvent;
import org.zkoss.zul.AbstractListModel;
import org.zkoss.zul.event.ListDataEvent;
import org.zkoss.zul.ext.Sortable;

/***
 *
 * Warning: implementation not optimal! The creation of the OccurEvents from lazy elements
 * may bias the lazy loading of the data base.
 */
public class BandinfoModel extends AbstractListModel<OccurEvent> implements SortedModel, Serializable, Sortable<Element> {

    private List<OccurEvent> _valueAsList = new ArrayList<OccurEvent>();

    /**
     * The elements the events were rendered from, at the same positions.
     */
    private List<Element> _elements = new ArrayList<Element>();

    private Variable _eventReferences;

    private OccurEventRenderer _renderer;

    public BandinfoModel(Variable pEventReferences, OccurEventRenderer pRenderer) {

        _eventReferences = checkNonNull(pEventReferences, "event references");
        _renderer = checkNonNull(pRenderer, "renderer");

        // The listener is attached before the first build, and this model keeps no reference to
        // it.
        _eventReferences.attach(new ModelProviderListener());
        update();
    }

	@Override
	public OccurEvent getElementAt(int i) {
		return _valueAsList.get(i);
	}


	@Override
	public int getSize() {
		return _valueAsList.size();
	}


	/**
	 * Does nothing, so row order stays that of the source collection.
	 */
	@Override
	public void sort(Comparator<Element> pCmpr, boolean pAscending) {
	}


	@Override
	public String getSortDirection(Comparator<Element> pCmpr) {
		return "natural";
	}


	@Override
	public boolean contains(Element pElement) {
		return _elements.contains(pElement);
	}


	@Override
	public int[] getIndexOf(Element pElement) {
		// Reports only the first matching position; an absent element gives {-1}.
		return new int[]{_elements.indexOf(pElement)};
	}

  	private void update() {

  		_valueAsList.clear();
  		_elements.clear();

		// A CollectionVar is iterated directly as the collection; any other variable is read
		// through its value.
		if (_eventReferences instanceof CollectionVar) {
            CollectionVar cvar = (CollectionVar) _eventReferences;
            renderEventReferences(cvar);
        } else if (_eventReferences != null) {
            // A collection value renders each Element in it, and a lone Element gives one event;
            // any other value, null included, leaves the model empty.
            Object o = _eventReferences.getValue();
            if (o instanceof Collection) {
                renderEventReferences((Collection) o);
            } else if (o instanceof Element) {
                _valueAsList.add(_renderer.render((Element)o));
                _elements.add((Element)o);
            }
        }

    }

    private void renderEventReferences(Collection pElements) {
        for (Object o : pElements) {
            // Non-Element items are skipped, so model indexes can differ from positions in the
            // source collection.
            if (o instanceof Element) {
            	_valueAsList.add(_renderer.render((Element)o));
            	_elements.add((Element)o);
            }
        }
    }

    private class ModelProviderListener implements VarListener {

        private boolean _active = true;

        @Override
        public boolean isActive() {
            return _active;
        }

        @Override
        public void notify(VarEvent pVarEvent) {
            // The finally block restores the active state even if rendering throws.
            _active = false;
            try {

            	// Uses the size before the rebuild: with 3 old and 5 new events, rows 0..2 are
            	// removed and 0..4 added; an empty list gives 0..-1.
            	fireEvent(ListDataEvent.INTERVAL_REMOVED, 0, _valueAsList.size()-1);
                update();
                fireEvent(ListDataEvent.INTERVAL_ADDED, 0, _valueAsList.size()-1);

            } finally {
                _active = true;
            }
        }
    }

 	//*********************************************************************************************
	// Helper Methods
	//*********************************************************************************************
	protected static <T> T checkNonNull(T t, String pParamName) {
        // The message names the parameter, for example "Null renderer not allowed".
        if (t == null)
            throw new IllegalArgumentException("Null "+pParamName+" not allowed");
        else
            return t;
    }
}
