package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.events.CChangeID;
import com.fenterix.clerk.pfe.api.var.events.CollectionChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zul.AbstractListModel;
import org.zkoss.zul.event.ListDataEvent;
import org.zkoss.zul.ext.Sortable;

/**
 * Flattens several collection variables into one list, in argument order, optionally led by a null
 * row. It listens to every variable and rebuilds the view on each change.
 */
public class HetListboxModel extends AbstractListModel<Element> implements VarListener, SortedModel, Sortable<Element> {

	private CollectionVar[] _elements;
	private List<Element> _valueAsList;
	private boolean _active = true;
	private int _size = 0;
	private boolean _nullAsFirstElement = false;

	public HetListboxModel(final boolean pNullAsFirstElement, final CollectionVar... pElements) {
		super();
		_elements = checkNonNull(pElements);
		_nullAsFirstElement = pNullAsFirstElement;
		buildUnifiedView();
		for (final CollectionVar cvar : _elements) {
			// Attached only after the first build, so every notification finds a view already in
			// place.
			cvar.attach(this);
		}

	}

	public HetListboxModel(final CollectionVar... pElements) {
		this(false, pElements);
	}

	public void setNullAsFirstElement(final boolean pNullAsFirstElement) {
		// Rebuilds only when the flag actually changes. No list event is fired here.
		if (pNullAsFirstElement != _nullAsFirstElement) {
			_nullAsFirstElement = pNullAsFirstElement;
			buildUnifiedView();
		}
	}

	@Override
	public boolean contains(final Element pElement) {
		boolean contained = false;
		for (final CollectionVar cvar : _elements) {
			if (cvar.contains(pElement)) {
				contained = true;
				break;
			}
		}
		return contained;
	}

	@Override
	public int[] getIndexOf(final Element pElement) {
		int aux = _valueAsList.indexOf(pElement);
		// Shifted by one when a null row leads, e.g. list index 2 becomes row 3; an element not in
		// the list stays -1.
		return new int[] { _nullAsFirstElement && aux >= 0 ? aux + 1 : aux };
	}

	@Override
	public boolean isActive() {
		return _active;
	}

	@Override
	public void notify(final VarEvent event) {
		ListDataEvent ldevent = null;
		switch (event.getVarEventType()) {
		case COLLECTION_CHANGE:

			final CollectionChangeEvent cce = (CollectionChangeEvent) event;
			switch (cce.getType()) {
			case ADDITION:
			case REMOVAL:
				// CONTENTS_CHANGED with -1, -1 covers the whole list.
				ldevent = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
				break;
			case CLEAR:
				// The cleared variable's rows are those of the size from before the rebuild that the
				// other variables do not hold. For example, 5 elements of the first variable plus a
				// null row and 2 of a second variable give size 8, so rows 1 to 5 are removed.
				int cleared = _size - rowsBefore(null) - (_nullAsFirstElement ? 1 : 0);
				if (cleared != 0) {
					int first = rowsBefore(event.getSource()) + (_nullAsFirstElement ? 1 : 0);
					ldevent = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, first, first + cleared - 1);
				}
				break;
			case DELETION:
			case INSERTION:
				CChangeID<Element> ccid = (CChangeID<Element>) cce;
				// The rows of the variables before this one, and the null row, push the event index
				// down.
				int index = rowsBefore(event.getSource()) + (_nullAsFirstElement ? ccid.getIndex() + 1 : ccid.getIndex());
				ldevent = new ListDataEvent(this, ccid.isInsertion() ? ListDataEvent.INTERVAL_ADDED : ListDataEvent.INTERVAL_REMOVED, index, index);
				break;
			case REPLACEMENT:
				ldevent = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
				break;
			}
			break;
		case VALUE_CHANGE:
			ldevent = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
			break;
		}
		// Rebuilt after the event is worked out, since CLEAR needs the old size, but before
		// firing, so listeners see the new contents.
		buildUnifiedView();
		if (ldevent != null)
			fireEvent(ldevent.getType(), ldevent.getIndex0(), ldevent.getIndex1());
	}

	@Override
	public Element getElementAt(int index) {
		Element ret;
		if (_nullAsFirstElement) {
			// Row 0 is the null row.
			if (index == 0) {
				ret = null;
			} else {
				ret = _valueAsList.get(index - 1);
			}
		} else {
			ret = _valueAsList.get(index);
		}
		return ret;
	}

	@Override
	public int getSize() {
		return _size;
	}

	@Override
	public void sort(Comparator<Element> cmpr, boolean ascending) {
		// Sorts only the cached view. The next rebuild restores the variables' own order.
		Collections.sort(_valueAsList, ascending ? cmpr : Collections.reverseOrder(cmpr));
		try {
			_active = false;
			fireEvent(ListDataEvent.CONTENTS_CHANGED, -1, -1);
		} finally {
			_active = true;
		}
	}

	@Override
	public String getSortDirection(Comparator<Element> cmpr) {
		return "natural";
	}

	/**
	 * Counts the elements of the variables before the given one (all of them when it is none of
	 * them).
	 */
	private int rowsBefore(final Object pSource) {
		int rows = 0;
		for (final CollectionVar cvar : _elements) {
			if (cvar == pSource) {
				break;
			}
			rows += cvar.size();
		}
		return rows;
	}

	private void buildUnifiedView() {
		_valueAsList = new ArrayList<Element>();
		for (final CollectionVar cvar : _elements) {
			Collection<Element> value = (Collection<Element>) cvar.getValue();
			if (value != null) {
				_valueAsList.addAll(value);
			}
		}
		// Size includes the null row, e.g. 4 elements plus a null row give 5.
		_size = _nullAsFirstElement ? _valueAsList.size() + 1 : _valueAsList.size();
	}

	/**
	 * Throws IllegalArgumentException for null; otherwise returns the argument.
	 */
	protected static <T> T checkNonNull(final T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");

		return t;
	}
}
