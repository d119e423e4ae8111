/*
 * Keeps a listbox's selection and its selection variable in step, in both directions. As a
 * variable listener, notify rebuilds the listbox selection from the variable through
 * updateSelection when the collection or value changes, and clears the listbox selection on CLEAR.
 * As a UI event listener, onEvent writes the listbox selection back into the variable. While it
 * does so, _isActive reads false, and it is restored in a finally block. Subclasses supply
 * setSelectedElements, which onEvent calls only when the model is not Selectable and something is
 * selected.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.CollectionChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.Listgroup;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ext.Selectable;

public abstract class AbstractMemberSelectionListener implements VarListener, SerializableEventListener {
	private static Logger LOG = LoggerFactory.getLogger(AbstractMemberSelectionListener.class);
	private static final long serialVersionUID = 8127450595109311702L;

	/**
	 * False only while onEvent is writing to the selection variable; isActive reports it.
	 */
	protected boolean _isActive = true;
	protected Listbox _listbox;

	public AbstractMemberSelectionListener(final Listbox pListbox) {
		// A null listbox is rejected here with IllegalArgumentException.
		_listbox = checkNonNull(pListbox, "listbox");
	}

	public boolean isActive() {
		return _isActive;
	}

	@Override
	public void notify(final VarEvent event) {
		// Event types not listed below fall through with no effect.
		switch (event.getVarEventType()) {
		case COLLECTION_CHANGE:
			final CollectionChangeEvent cce = (CollectionChangeEvent) event;
			switch (cce.getType()) {
			case ADDITION:
			case REMOVAL:
			case INSERTION:
			case DELETION:
			case REPLACEMENT:
				updateSelection();
				break;
			// CLEAR empties only the listbox's own selection; unlike updateSelection, it leaves a
			// Selectable model's selection untouched.
			case CLEAR:
				_listbox.clearSelection();
			}
			break;

		case VALUE_CHANGE:
			updateSelection();
			break;

		}
	}

	public Object getSelectedItemValue() {
		final Listitem li = _listbox.getSelectedItem();
		// Group header rows carry no element, so a selected Listgroup reads as no selection.
		return li == null ? null : li instanceof Listgroup ? null : li.getValue();
	}

	public List getSelectedItemValues() {
		final Set<Listitem> selectedItems = _listbox.getSelectedItems();
		final List<Object> elements = new ArrayList<Object>(selectedItems.size());
		// Group headers and items whose value is null are skipped, so the list can be shorter than
		// the selected count, or empty.
		for (Listitem li : selectedItems) {
			if (li instanceof Listgroup)
				continue;
			final Object value = li.getValue();
			if (value != null) {
				elements.add(value);
			}
		}
		return elements;
	}

	@Override
	public void onEvent(final Event event) {
		try {
			_isActive = false;

			// Without a selection variable the event is ignored.
			if (_listbox.getSelectionVar() != null) {
				final ListModel model = _listbox.getModel();
				if (model instanceof Selectable) {
					final Selectable sel = (Selectable) model;
					// The variable receives a new HashSet, not the model's own selection set.
					final Set selection = new HashSet(sel.getSelection());
					if (_listbox.getSelectionVar().getType() == VarType.COLLECTION) {
						_listbox.getSelectionVar().setValue(selection);
					} else {
						// For a single-valued variable, the first element the set's iterator
						// yields is stored, so with several selected which one is kept is not
						// fixed; an empty selection stores null.
						_listbox.getSelectionVar().setValue(selection.isEmpty() ? null : selection.iterator().next());
					}

				} else {

					// With a model that is not Selectable, an empty selection clears the variable;
					// otherwise the subclass copies the selection.
					if (_listbox.getSelectedCount() == 0) {

						if (_listbox.getSelectionVar().getType() == VarType.COLLECTION) {
							((CollectionVar) _listbox.getSelectionVar()).clear();
						} else {
							_listbox.getSelectionVar().setValue(null);
						}
					} else {
						setSelectedElements();
					}
				}
			}
		} catch (final Exception ex) {
			LOG.error(ex.getMessage(), ex);
			// Any failure is logged, then reported on the listbox as a WrongValueException whose
			// "not.valid" message is formatted with the variable's current value.
			throw new WrongValueException(_listbox, String.format(Listbox.MESSAGES.getString("not.valid"), _listbox.getSelectionVar().getValue()));
		} finally {
			// Restored even when the write-back throws.
			_isActive = true;
		}
	}

	/**
	 * Must copy the listbox's current selection into the selection variable.
	 */
	public abstract void setSelectedElements();

	public void updateSelection() {
		// The empty default covers a single-valued variable that holds null.
		Collection<Element> currentlySelected = Collections.emptyList();
		if (_listbox.getSelectionVar().getType() == VarType.COLLECTION) {
			currentlySelected = (Collection<Element>) _listbox.getSelectionVar().getValue();
		} else {
			final Element e = (Element) _listbox.getSelectionVar().getValue();
			if (e != null) {
				currentlySelected = Collections.singleton(e);
			}
		}
		final ListModel model = _listbox.getModel();

		// Clearing first deselects items that are no longer in the variable.
		_listbox.clearSelection();

		if (model instanceof Selectable) {
			final Selectable sel = (Selectable) model;
			sel.clearSelection();
			if (currentlySelected.size() != 0)
				for (final Element element : currentlySelected) {
					sel.addToSelection(element);
				}
		}

		// Each item whose value is in the variable is selected; for example, a variable holding
		// {a, b} with items a and c selects only a.
		for (Object item : _listbox.getItems()) {
			final Listitem li = (Listitem) item;
			if (currentlySelected.contains(li.getValue())) {
				_listbox.addItemToSelection(li);
			}
		}
	}

	/**
	 * The exception message names the rejected parameter.
	 */
	protected static <T> T checkNonNull(final T t, final String pParamName) {
		if (t == null)
			throw new IllegalArgumentException("Null " + pParamName + " not allowed");

		return t;
	}



}
