package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.events.CChangeAR;
import com.fenterix.clerk.pfe.api.var.events.CollectionChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;

/**
 * Radio group whose buttons are built from a CollectionVar through a RadioButtonRenderer. The
 * checked button can be bound both ways to a Variable of Element.
 */
public class MRadiogroup extends Radiogroup implements AfterCompose, VarListener {

	private static final Logger LOG = LoggerFactory.getLogger(MRadiogroup.class);

	public static final Comparator<MRadio> RADIO_COMPARATOR = new Comparator<MRadio>() {

		@Override
		public int compare(MRadio r1, MRadio r2) {
			// Orders buttons by label using String.compareTo, so the order is case-sensitive.
			return r1.getLabel().compareTo(r2.getLabel());
		}
	};

	private ModelListener _modelListener;

	private SelectionListener _selectionListener;

	private RadioButtonRenderer _renderer;

	private boolean _active = true;

	/**
	 * Every item must be an MRadio or the cast throws ClassCastException.
	 */
	public void setDisabled(boolean pDisabled) {

		for (Radio item : getItems()) {
			((MRadio) item).setDisabled(pDisabled);
		}
	}

	/**
	 * <p>Sets list elements using a given {@link CollectionVar} object.
	 * This setter can be invoked only once.</p>
	 *
	 * @param vars collection var used to fetch {@link Element} elements
	 * @throws IllegalStateException in case the method is invoked twice on the same object
	 */
	public void setModelVar(CollectionVar vars) {
		// Binding is allowed once, so a single model listener is ever attached to a model.
		if (_modelListener != null) {
			throw new IllegalStateException("Model var already bound");
		}
		_modelListener = new ModelListener(vars);
	}

	/**
	 * Sets variable used for selection feature. It is a bidirectional binding: changes made to the {@link Variable} (v) object will
	 * change the selection and selection changes will be reflected in v.
	 *
	 * @param pVar
	 * @throws IllegalStateException in case the method is invoked twice on the same object
	 */
	public void setSelectionVar(Variable<Element> pVar) {
		// A selection var needs a model var too, because updateSelection looks radios up through
		// _modelListener.
		if (_selectionListener != null) {
			throw new IllegalStateException("Selection var already bound");
		}
		_selectionListener = new SelectionListener(checkNonNull(pVar));
	}

	/**
	 * When a dependency changes, each existing child is re-rendered in place. The group reports
	 * itself inactive meanwhile, and the finally block restores the flag even if rendering throws.
	 */
	@Override
	public void notify(VarEvent event) {
		_active = false;
		try {
			for (Component child : getChildren()) {
				MRadio radio = (MRadio) child;
				_renderer.render(radio, radio.getElement());
			}
		} finally {
			_active = true;
		}
	}

	@Override
	public boolean isActive() {
		return _active;
	}

	@Override
	public MRadio getItemAtIndex(int index) {
		return (MRadio) super.getItemAtIndex(index);
	}

	@Override
	public MRadio getSelectedItem() {
		return (MRadio) super.getSelectedItem();
	}

	/**
	 * Sets renderer used to render elements in Radiogroup.
	 *
	 * @param pRenderer Renderer instance
	 */
	public void setRenderer(RadioButtonRenderer pRenderer) {
		this._renderer = pRenderer;
		// The renderers that keep their group are handed this one.
		if (pRenderer instanceof SimpleRenderer) {
			((SimpleRenderer) pRenderer).setRadiogroup(this);
		} else if (pRenderer instanceof PropertyRenderer) {
			((PropertyRenderer) pRenderer).setRadiogroup(this);
		}
	}

	public RadioButtonRenderer getRenderer() {
		return this._renderer;
	}

	/**
	 * Order matters. A default SimpleRenderer is set before dependencies are attached, and buttons
	 * are built before the selection is applied, because updateSelection reads the
	 * element-to-radio map filled by render.
	 */
	@Override
	public void afterCompose() {

		if (_renderer == null) {
			setRenderer(new SimpleRenderer());
		}

		for (Variable dep : _renderer.getDependencies()) {
			dep.attach(this);
		}

		if (_modelListener != null) {
			_modelListener.render();
		}

		if (_selectionListener != null) {
			addEventListener("onCheck", _selectionListener);
			_selectionListener.updateSelection();
		}
	}

	/**
	 * <p>Renders a Radiogroup row off an {@link Element}.</p>
	 *
	 * @param e
	 * @return the result of the rendering operation, as an {@link MRadio} instance
	 */
	private MRadio render(Element e) {
		return _renderer.render(e);
	}

	/**
	 * Keeps the buttons in step with the model and maps each element to its button.
	 */
	class ModelListener implements VarListener {

		private Map<Element, MRadio> _v2rb = new HashMap<>();

		private CollectionVar _model;

		public ModelListener(CollectionVar pModel) {
			_model = checkNonNull(pModel);
			_model.attach(this);
		}

		public MRadio getRadio(Element pValue) {
			return _v2rb.get(pValue);
		}

		/**
		 * Full rebuild: clears the map and the children, renders every element, then adds the
		 * buttons sorted by label and checks the selected one. Elements equal under equals share
		 * one map entry, and the last one wins.
		 */
		public void render() {
			_v2rb.clear();
			getChildren().clear();
			List<MRadio> buttons = new ArrayList<>(_model.size());

			// Every model entry must be an Element or the cast throws.
			for (Object e : _model) {
				MRadio radio = MRadiogroup.this.render((Element) e);
				bind(radio);
				buttons.add(radio);
			}

			Collections.sort(buttons, RADIO_COMPARATOR);

			getChildren().addAll(buttons);
			// The new buttons show the selection variable's value again.
			if (_selectionListener != null) {
				_selectionListener.updateSelection();
			}
		}

		@Override
		public boolean isActive() {
			return true;
		}

		public void bind(MRadio pRadio) {
			_v2rb.put(pRadio.getElement(), pRadio);
		}

		@Override
		public void notify(VarEvent event) {
			// A value change rebuilds everything. Other event types are ignored.
			switch (event.getVarEventType()) {
				case COLLECTION_CHANGE:
					onCChangeEvent((CollectionChangeEvent) event);
					break;
				case VALUE_CHANGE:
					render();
					break;
				default:
					break;
			}
		}

		/**
		 * Additions, clears and the indexed changes of a list-ordered collection rebuild so the
		 * label order holds, while removals are handled per element.
		 */
		private void onCChangeEvent(CollectionChangeEvent event) {
			switch (event.getType()) {
				case ADDITION:
				case REMOVAL:

					onAR((CChangeAR) event);
					break;

				case INSERTION:
				case DELETION:
				case REPLACEMENT:
				case CLEAR:

					render();
					break;

				default:
					throw new UnsupportedOperationException();
			}
		}

		/**
		 * A removed element's button and its children are detached. An element without a button is
		 * only logged.
		 */
		private void onAR(CChangeAR pCChangeAR) {
			Collection<Element> elements = pCChangeAR.getElements();
			if (pCChangeAR.isAddition()) {
				render();
			} else {
				for (Element e : elements) {
					MRadio radio = _v2rb.get(e);
					if (radio != null) {
						_v2rb.remove(e);
						for (Component child : radio.getChildren()) {
							child.setParent(null);
						}
						radio.setParent(null);
					} else {
						LOG.warn("Col change event {}: no list item associated to value {}", pCChangeAR, e);
					}
				}
			}
		}
	}

	/**
	 * Two-way bridge between the checked radio and the selection variable.
	 */
	class SelectionListener implements VarListener, SerializableEventListener {

		private Variable<Element> _selectionVar;

		private boolean _isActive = true;

		private static final long serialVersionUID = -7473618641091437854L;

		public SelectionListener(Variable<Element> pSelectionVar) {
			_selectionVar = checkNonNull(pSelectionVar);
			_selectionVar.attach(this);
		}

		@Override
		public void notify(VarEvent event) {
			updateSelection();
		}

		@Override
		public boolean isActive() {
			return _isActive;
		}

		/**
		 * On a user check, the checked radio's element is written to the variable. The listener
		 * reports itself inactive during the write, and the finally block restores it.
		 */
		@Override
		public void onEvent(Event event) {
			try {
				_isActive = false;
				if (_selectionVar != null) {
					_isActive = false;
					Element selectedValue = MRadiogroup.this.getSelectedItem().getElement();
					_selectionVar.setValue(selectedValue);
				}
			} finally {
				_isActive = true;
			}
		}

		/**
		 * Checks the radio mapped to the variable's value. If no radio matches, including a null
		 * value, the current check is cleared.
		 */
		public void updateSelection() {

			Element currentlySelected = _selectionVar.getValue();

			MRadio radio = MRadiogroup.this._modelListener.getRadio(currentlySelected);

			if (radio != null) {
				radio.setChecked(true);
			} else {
				MRadio item = MRadiogroup.this.getSelectedItem();
				if (item != null) {
					item.setChecked(false);
				}
			}
		}
	}

	private static <T> T checkNonNull(T t) {

		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}

		return t;
	}

}
