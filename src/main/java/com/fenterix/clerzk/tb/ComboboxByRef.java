package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.SelectEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.ComboitemRenderer;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.event.ListDataEvent;
import org.zkoss.zul.event.ListDataListener;
import org.zkoss.zul.ext.Selectable;

/**
 * The ComboboxByRef is a Combobox whose options and display are taken from a list of Elements, each one rendered by
 * means of a specific implementation of CItemRenderer. The variables the renderer depends on are attached to this
 * component, so that a change on any of them re-renders the items. The selection is bound to a URIRef variable.
 */
public class ComboboxByRef extends org.zkoss.zul.Combobox implements AfterCompose, VarListener {

	private static final long serialVersionUID = -1317991513804546878L;

	private static final Logger LOG = LoggerFactory.getLogger(ComboboxByRef.class);

	private SelectionListener _selectionListener;

	/**
	 * False until the first onInitRender, and again while onInitRender or notify renders the items.
	 * isActive reports this to the vars the renderer depends on.
	 */
	private boolean _active = false;

	private String _nullValueRepresentation;

	private boolean _nullSelectionAllowed = false;

	public void afterCompose() {
		ComponentUtils.setUpFocusManagement(this);
		// The hooks are wired only if setSelectionVar ran before composition. A model set later
		// gets no data listener.
		if (_selectionListener != null) {
			addEventListener(Events.ON_SELECT, _selectionListener);
			ListModel model = getModel();
			if (model != null) {
				model.addListDataListener(_selectionListener);
			}
			addEventListener(Events.ON_CHANGE, _selectionListener);
		}
	}

	public void onCreate() {
		// Selects the item matching the selection var's initial value.
		updateSelection();
	}

	@Override
	public void onInitRender(Event data) {
		_active = false;
		try {
			super.onInitRender(data);
		} finally {
			_active = true;
		}
		// After a render of the model, the selection is matched again against the freshly rendered
		// items; a render of the items matching typed text (data holds the text) leaves it to
		// onChange and onSelect.
		if (data.getData() == null)
			updateSelection();
	}

	public boolean isActive() {
		return _active;
	}

	@SuppressWarnings("unchecked")
	public void notify(VarEvent event) {
		_active = false;
		try {
			CItemRenderer renderer = getItemRenderer();
			Comboitem previouslySelected = getSelectedItem();
			for (Object obj : getItems()) {
				Comboitem ci = (Comboitem) obj;
				Element value = (Element) ci.getValue();
				// The renderer may overwrite the item value, hence the restore below.
				renderer.render(ci, value);
				// restore the value, the rendering may have changed it
				ci.setValue(value);
				if (ci == previouslySelected)
					// re-rendering clears the displayed text of the selected item, so it is put back
					setRawValue(ci.getLabel());
			}
		} finally {
			_active = true;
		}
	}

	public void updateSelection() {
		if (_selectionListener != null)
			_selectionListener.updateSelection();

	}

	@SuppressWarnings("unchecked")
	public void setItemRenderer(ComboitemRenderer pRenderer) {
		// Only CItemRenderer is accepted, because getItemRenderer casts to it and notify calls its
		// render.
		if (pRenderer instanceof CItemRenderer) {
			CItemRenderer renderer = (CItemRenderer) pRenderer;
			// Applied only if setNullValueRepresentation was called before the renderer was set.
			if (_nullValueRepresentation != null)
				renderer.setNullValueRepresentation(_nullValueRepresentation);
			for (Variable dependency : renderer.getDependencies()) {
				// A change in any dependency re-renders all items through notify.
				dependency.attach(this);
			}
			super.setItemRenderer(renderer);
		} else
			throw new IllegalArgumentException(String.format(
					"Illegal attempt to set non-CItemRenderer variable %s on ComboboxByRef %s", pRenderer, this));
	}

	@Override
	public CItemRenderer getItemRenderer() {
		return (CItemRenderer) super.getItemRenderer();
	}

	/**
	 * Wraps the model var in a CBRModel, sets it as the model of this combobox and makes this combobox its owner.
	 */
	public void setModelVar(CollectionVar pModelVar) {
		// _nullSelectionAllowed is read here, so setNullSelectionAllowed must come before
		// setModelVar.
		CBRModel model = new CBRModel(pModelVar, _nullSelectionAllowed);
		setModel(model);
		model.setOwner(this);
	}

	public void setNullValueRepresentation(String pNVR) {
		_nullValueRepresentation = pNVR;
	}

	public boolean isNullSelectionAllowed() {
		return _nullSelectionAllowed;
	}

	public void setNullSelectionAllowed(boolean pNullSelectionAllowed) {
		_nullSelectionAllowed = pNullSelectionAllowed;
	}

	public void setSelectionVar(Variable<URIRef> pSelectionVar) {
		// The selection var can be bound only once.
		if (_selectionListener != null)
			throw new IllegalStateException("Selection var already bound");
		_selectionListener = new SelectionListener(checkNonNull(pSelectionVar));
	}

	// inner classes

	public class SelectionListener implements VarListener, SerializableEventListener, ListDataListener, Deferrable {

		private Variable<URIRef> _selectionVar;

		private boolean _isActive = true;

		private static final long serialVersionUID = 4806688886657589197L;

		public SelectionListener(Variable<URIRef> pSelectionVar) {
			checkNonNull(pSelectionVar);
			if (_selectionVar != null && pSelectionVar != _selectionVar) {
				_selectionVar.detach(this);
			}
			_selectionVar = pSelectionVar;
			_selectionVar.attach(this);
		}

		public boolean isActive() {
			return _isActive;
		}

		public void onChange(ListDataEvent event) {
			// Removals or content changes may drop the selected item, so the match is redone.
			// Additions leave it valid.
			if (event.getType() == ListDataEvent.INTERVAL_REMOVED || event.getType() == ListDataEvent.CONTENTS_CHANGED)
				updateSelection();
		}

		public boolean isDeferrable() {
			return _selectionVar == null || _selectionVar.getListeners().size() == 1;
		}

		/**
		 * On onChange an emptied combobox clears the selection var; on a selection event the selected item's value is
		 * written to the selection var.
		 */
		public void onEvent(Event event) {
			// opening the dropdown leaves the selection untouched
			if (Events.ON_OPEN.equals(event.getName()))
				return;
			try {
				// _isActive is false while this listener writes the var itself. The finally block
				// restores it on any outcome.
				_isActive = false;
				if (Events.ON_CHANGE.equals(event.getName())) {
					// Only emptied text clears the var. Other typed text that matches no item
					// leaves the var unchanged.
					if (getValue().isEmpty()) {
						setSelectedItem(null);
						_selectionVar.setValue(null);
					}
				} else {
					SelectEvent sev = (SelectEvent) event;
					Set<Comboitem> selectedItems = sev.getSelectedItems();
					// Only the first selected item counts. An empty selection clears both the var
					// and the text.
					Comboitem selci = selectedItems.isEmpty() ? null : selectedItems.iterator().next();
					if (selci == null) {
						_selectionVar.setValue(null);
						setRawValue("");
					} else {
						_selectionVar.setValue((URIRef) selci.getValue());
					}
				}
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
				ComponentUtils.onWrongValue(ComboboxByRef.this, getValue());
			} finally {
				_isActive = true;
			}
		}

		/**
		 * Invoked when the selection var associated with this SelectionListener changes its value.
		 */
		@SuppressWarnings("unchecked")
		public void notify(VarEvent event) {
			updateSelection();
		}

		/**
		 * Selects the item whose value equals the selection var's value; if there is none, the selection and the
		 * displayed text are cleared.
		 */
		public void updateSelection() {
			URIRef currentlySelected = _selectionVar.getValue();
			if (currentlySelected != null) {
				ListModel model = getModel();
				// The model's own selection is cleared first, so a stale one does not remain when
				// nothing matches.
				if (model instanceof Selectable) {
					Selectable<Element> sel = (Selectable<Element>) model;
					sel.clearSelection();
				}
				Comboitem selci = itemOf(currentlySelected);
				// The items may be only those matching the typed text, so a value of the model
				// they lack is matched again against the items of the whole model.
				if (selci == null && model instanceof CBRModel && ((CBRModel) model).contains(currentlySelected)) {
					onInitRender(new Event("onInitRender", ComboboxByRef.this, ""));
					selci = itemOf(currentlySelected);
				}
				// A value with no matching item clears the selection and the text, but the var
				// keeps its value.
				ComboboxByRef.this.setSelectedItem(selci);
				if (selci == null)
					setRawValue("");
			} else {
				setSelectedItem(null);
				setRawValue("");
			}
		}

		private Comboitem itemOf(URIRef pValue) {
			for (Object obj : getItems()) {
				Comboitem ci = (Comboitem) obj;
				// The value is compared with equals against each item value, which must
				// therefore hold a URIRef.
				if (pValue.equals(ci.getValue()))
					return ci;
			}
			return null;
		}
	}

	private static <T> T checkNonNull(T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");
		return t;
	}

}
