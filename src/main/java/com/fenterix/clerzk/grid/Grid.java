package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.lb.HetListboxModel;
import com.fenterix.clerzk.lb.ListboxModel;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Arrays;
import java.util.Collection;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.Row;
import org.zkoss.zul.event.ListDataEvent;
import org.zkoss.zul.event.ListDataListener;

/**
 * Grid that keeps one row marked with a style class and mirrors that row into a bound selection
 * variable, which may be a plain Variable or a CollectionVar.
 */
public class Grid extends org.zkoss.zul.Grid implements AfterCompose {

	private static final Logger LOG = LoggerFactory.getLogger(Grid.class);

	private static final ResourceBundle MESSAGES = ResourceBundle
			.getBundle("com.fenterix.clerzk.messages");

	private static final long serialVersionUID = -4053309930278250061L;

	protected SelectionListener _selectionListener;
	private org.zkoss.zul.Row _selectedRow;
	/**
	 * Style class put on the marked row. When the mark moves, the old row's class is reset to "".
	 */
	private String _selectedRowStyle = "z-row-selected";
	private boolean _nullSelectionAllowed = false;

	/**
	 * Sets the style of the selected row
	 * 
	 * @param pSelectedRowStyle
	 */
	public void setSelectedRowStyle(String pSelectedRowStyle) {
		// Null is rejected, so the selected row style is never null.
		_selectedRowStyle = checkNonNull(pSelectedRowStyle);
	}

	/**
	 * Returns the controller for the selected rows. Don't use this method if
	 * you're not designing your own {@link Grid}s.
	 * 
	 * @return the selection controller
	 * 
	 */
	public SelectionListener getSelectionListener() {
		return _selectionListener;
	}

	@Override
	public org.zkoss.zul.Rows getRows() {
		// On first access an empty Rows child is created and attached. Callers such as
		// updateSelection can then index rows without a null check.
		org.zkoss.zul.Rows rows = super.getRows();
		if (rows == null) {
			rows = new org.zkoss.zul.Rows();
			rows.setParent(this);
		}

		return rows;
	}

	public void focus() {
		// In the "select" mold the grid itself takes focus. Otherwise the first cell gets focus,
		// but only if it is an HtmlBasedComponent.
		if ("select".equals(this.getMold())) {
			super.focus();
		} else {
			Component component = this.getCell(0, 0);
			if (component instanceof HtmlBasedComponent) {
				((HtmlBasedComponent) component).focus();
			}
		}
	}

	public void setRenderer(ClerzkRowRenderer pRenderer) {
		// The renderer is told its grid before it is installed as the row renderer.
		checkNonNull(pRenderer).setGrid(this);
		setRowRenderer(pRenderer);
	}

	public void afterCompose() {
		// The model listener is added only if both a selection var and a model exist at compose
		// time.
		if ((_selectionListener != null) && (this.getModel() != null)) {
			this.getModel().addListDataListener(_selectionListener);
		}
	}

	/**
	 * Render event handler: marks the row of the selection var's value once the rows are rendered,
	 * the starting value included.
	 */
	public void onAfterRender(Event pEvent) {
		if (_selectionListener != null) {
			_selectionListener.updateSelection();
		}
	}

	/**
	 * Wrapper method for setModel. It takes a CollectionVar as parameter.
	 */
	public void setModelVar(CollectionVar pModelVar) {
		ListboxModel listboxModel = new ListboxModel((Variable) pModelVar,
				_nullSelectionAllowed);
		// GridUpdater lets a rewind return this grid's paging to the first page.
		listboxModel.setUpdater(new GridUpdater(this));
		setModel(listboxModel);
	}

	public void setModel(HetListboxModel pHeterogeneousLModel) {
		checkNonNull(pHeterogeneousLModel).setNullAsFirstElement(_nullSelectionAllowed);
		super.setModel(pHeterogeneousLModel);
	}

	/**
	 * Sets the selected elements
	 * 
	 * @param pSelectionVar
	 *            the variable containing the selected elements. Can be either a
	 *            {@link Variable} of the type {@link Element} or a
	 *            {@link CollectionVar} of the same type.
	 */
	public void setSelectionVar(Variable<URIRef> pSelectionVar) {
		// A selection var can be bound only once. A second call throws instead of attaching a
		// second listener.
		if (_selectionListener != null) {
			throw new IllegalStateException("Selection var already bound");
		}

		_selectionListener = new SelectionListener(checkNonNull(pSelectionVar));
	}

	public void setMemberSelectionVar(Variable<URIRef> pMemberSelectionVar) {
		setSelectionVar(pMemberSelectionVar);
	}

	/**
	 * Class for selection management.
	 * 
	 */
	class SelectionListener implements VarListener, SerializableEventListener,
			ListDataListener {

		/**
		 * Keeps the row mark and the selection var in step both ways: clicks write the var, and
		 * var or model changes re-read it.
		 */
		private Variable _selectionVar;
		private boolean _isActive = true;
		private static final long serialVersionUID = 8325082387088566706L;

		/**
		 * Constructor for the class
		 * 
		 * @param pSelectionVar
		 *            the variable containing the selections
		 */
		public SelectionListener(Variable<URIRef> pSelectionVar) {
			_selectionVar = checkNonNull(pSelectionVar);
			// Attaching makes every change of the var call notify and re-mark the row.
			_selectionVar.attach(this);
		}

		@Override
		public void notify(VarEvent pEvent) {
			updateSelection();
		}

		public boolean isActive() {
			return _isActive;
		}

		@Override
		public void onChange(ListDataEvent pEvent) {
			// Only content changes and removals re-read the selection. A removal can drop the
			// selected element or shift row indexes, and INTERVAL_ADDED is ignored.
			switch (pEvent.getType()) {
			case ListDataEvent.CONTENTS_CHANGED:
				updateSelection();
				return;
			case ListDataEvent.INTERVAL_REMOVED: // search for selection, again
				updateSelection();
			}
		}

		@SuppressWarnings("unchecked")
		public void onEvent(Event pEvt) {
			clearMarks();

			// Walks up from the clicked component to its enclosing Row. A Row target is returned
			// as is.
			_selectedRow = Grid.fetchRow(pEvt.getTarget());

			try {
				_isActive = false;
				if (_selectionVar != null) {
					_isActive = false;

					// With no row, a collection var is emptied and a plain var is set to null.
					if (_selectedRow == null) {
						if (_selectionVar.getType() == VarType.COLLECTION) {
							((CollectionVar<?>) _selectionVar).clear();
						} else {
							_selectionVar.setValue(null);
						}
					} else {
						Object selectedValue = _selectedRow.getValue();
						_selectedRow.setSclass(_selectedRowStyle);

						if (_selectionVar.getType() == VarType.COLLECTION) {

							// A row whose value is null empties the collection. Any other value
							// replaces it with a one-element list.
							if (selectedValue == null) {
								((CollectionVar<Object>) _selectionVar).clear();
							} else {
								_selectionVar.setValue(Arrays
										.asList(selectedValue));
							}

						} else {
							_selectionVar.setValue(selectedValue);
						}
					}
				}
			} catch (Exception e) {
				// Any failure is logged and rethrown as a WrongValueException on this grid,
				// quoting the var's current value.
				LOG.error(e.getMessage(), e);
				throw new WrongValueException(Grid.this, String.format(
						MESSAGES.getString("not.valid"),
						_selectionVar.getValue()));
			} finally {
				// Reactivated even when writing the var throws.
				_isActive = true;
			}

		}

		/**
		 * Clears every marked row, as a collection var can mark several.
		 */
		private void clearMarks() {
			for (Object row : getRows().getChildren()) {
				if (_selectedRowStyle.equals(((Row) row).getSclass())) {
					((Row) row).setSclass("");
				}
			}
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void updateSelection() {
			// The old marks are cleared first, so an empty or unmatched selection leaves no row
			// styled.
			clearMarks();
			_selectedRow = null;

			if (_selectionVar != null) {
				// A plain var is wrapped as a singleton, so a null value gives {null}, not an
				// empty set, and can match a null model element.
				Collection<Element> currentlySelected = (_selectionVar
						.getType() == VarType.COLLECTION) ? (Collection<Element>) _selectionVar
						.getValue() : java.util.Collections
						.singleton((Element) _selectionVar.getValue());

				if (!currentlySelected.isEmpty()) {
					ListModel lm = getModel();
					// Row i is taken to show model element i. Every matching row gets the style,
					// and the last one is held in _selectedRow.
					for (int i = 0; (i < lm.getSize()); i++) {
						if (currentlySelected.contains(lm.getElementAt(i))) {
							_selectedRow = (org.zkoss.zul.Row) getRows()
									.getChildren().get(i);
							_selectedRow.setSclass(_selectedRowStyle);
						}
					}

				}
			}

		}

	}

	private static <T> T checkNonNull(T pObj) {
		if (pObj == null) {
			throw new IllegalArgumentException("Null not allowed");
		}

		return pObj;
	}

	private static Row fetchRow(Component pComp) {
		Component aux = pComp;
		// Starts at the component itself.
		while (!(aux instanceof org.zkoss.zul.Row)) {
			aux = aux.getParent();
		}

		return (org.zkoss.zul.Row) aux;
	}

}
