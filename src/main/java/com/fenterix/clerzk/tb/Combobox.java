/*
 * Binds a ZK combobox to a LiteralVar for its selected text and, optionally, to a CollectionVar
 * for its items. For the selection, notify queues onVarChange with the var's value. onEvent shows
 * that value by selecting the item whose label equals its rendering, or else by setting and
 * validating raw text. onChange captures the typed text into the var with _active cleared.
 * setModelVar builds a ListModel from the collection and attaches a ComboModelListener that
 * rebuilds and replaces the model whenever the collection changes.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.ComboitemRenderer;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelSet;

public class Combobox extends org.zkoss.zul.Combobox implements VarListener, EventListener, Deferrable, AfterCompose {

	private static final Logger LOG = LoggerFactory.getLogger(Combobox.class);

	private boolean _active = true;

	private LiteralVar _var;

	private boolean _emptyStringEqualsNull = true;

	private static final long serialVersionUID = -8260123478825797881L;

	/**
	 * Listener attached to the current model collection; null until setModelVar has run.
	 */
	private ComboModelListener _comboModelListener;

	/**
	 * Last LocaleDependentCitemRenderer given to setItemRenderer; other renderers leave it
	 * unchanged.
	 */
	private LocaleDependentCitemRenderer _rref;

	public Combobox() {
		setItemRenderer(new LocaleDependentCitemRenderer());
	}

	public LiteralVar getVar() {
		return _var;
	}

	void tick() {
		// Forces a model rebuild as if the collection had changed; throws NullPointerException if
		// setModelVar has not run yet.
		_comboModelListener.notify(null);
	}

	public void setLiteralRenderer(LocaleBasedLiteralRenderer pLiteralRenderer) {
		getLDCItemRenderer().setLiteralRenderer(pLiteralRenderer);
	}

	@Override
	public void setItemRenderer(ComboitemRenderer<?> renderer) {
		super.setItemRenderer(renderer);
		if (renderer instanceof LocaleDependentCitemRenderer) {
			_rref = (LocaleDependentCitemRenderer) renderer;
		}
	}

	public LocaleDependentCitemRenderer getLDCItemRenderer() {
		return _rref;
	}

	/**
	 * The null check covers a renderer reset to null after construction; a var bound earlier has
	 * its current value shown now.
	 */
	public void afterCompose() {
		ComponentUtils.setUpFocusManagement(this);
		if (getItemRenderer() == null)
			setItemRenderer(new LocaleDependentCitemRenderer());
		if (_var != null) {
			newVarValue(_var.getValue());
		}
	}

	/**
	 * Detaches only from a different previous var, then attaches, applies the var's constraints,
	 * listens for onChange and onVarChange, and turns read-only when the var is.
	 */
	public void setSelectionVar(LiteralVar pVar) {
		if (_var != null && pVar != _var) {
			_var.detach(this);
		}
		_var = pVar;
		if (_var != null) {
			_var.attach(this);
			ClientConstraintBuilder.dealWithVarConstraints(this, _var);
			addEventListener(Events.ON_CHANGE, this);
			addEventListener("onVarChange", this);
			if (_var.isReadOnly()) {
				setReadonly(true);
			}
		}
	}

	/**
	 * @return the _emptyStringEqualsNull
	 */
	public boolean isEmptyStringEqualsNull() {
		return _emptyStringEqualsNull;
	}

	/**
	 * @param pEmptyStringEqualsNull the _emptyStringEqualsNull to set
	 */
	public void setEmptyStringEqualsNull(boolean pEmptyStringEqualsNull) {
		_emptyStringEqualsNull = pEmptyStringEqualsNull;
	}

	public void setModelVar(CollectionVar pLiterals) {
		ListModel listModel;
		// A standalone collection is copied into a ListModelList in its own order. Otherwise a
		// TreeSet sorts the elements by natural order, which requires them to be mutually
		// Comparable and merges any that compare equal. The ListModelSet is live over that
		// TreeSet. A null argument fails here with NullPointerException.
		if (pLiterals.isStandalone()) {
			listModel = new ListModelList(pLiterals);
		} else {
			listModel = new ListModelSet(new TreeSet(pLiterals), true);
		}
		setModel(listModel);
		// The listener rebuilds the model on every change of the collection; a replaced one is detached.
		if (_comboModelListener != null) {
			_comboModelListener._collectionVar.detach(_comboModelListener);
		}
		_comboModelListener = new ComboModelListener(pLiterals);
		pLiterals.attach(_comboModelListener);
	}

	public void notify(VarEvent event) {
		updateValue();
	}

	public boolean isActive() {
		return _active;
	}

	public boolean isDeferrable() {
		// ZK holds back deferrable events until a later non-deferrable one; here that applies when
		// no var is bound or this combobox is the var's single listener.
		return _var == null || _var.getListeners().size() == 1;
	}

	public void onEvent(Event event) {
		if ("onVarChange".equals(event.getName())) {
			newVarValue((Literal) event.getData());
		} else if (_var != null) {
			String aux = getValue();
			// Example: with the default empty null representation, clearing the box captures null
			// rather than "".
			aux = (_emptyStringEqualsNull && getNullValueRepresentation().equals(aux)) ? null : aux;
			// The finally block restores listening even when capture throws; a rejected value is
			// logged and its text is passed to onWrongValue.
			setListening(false);
			try {
				_var.capture(aux);
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
				ComponentUtils.onWrongValue(this, aux);
			} finally {
				setListening(true);
			}
		}
	}

	private void setRawValue(Literal pLiteral) {
		// Used when no item label matches. validate runs the component's constraint on text that
		// came from the var, not from the user, and any exception it throws leaves onEvent.
		setRawValue(getLiteralRenderer().render(pLiteral).getLiteral());
		validate(getRawValue());
	}

	private LocaleBasedLiteralRenderer getLiteralRenderer() {
		return getLDCItemRenderer().getLiteralRenderer();
	}

	private String getNullValueRepresentation() {
		return getLiteralRenderer().getNullRepresentation();
	}

	// inner classes

	public static class LocaleDependentCitemRenderer implements ComboitemRenderer<Element> {

		private LocaleBasedLiteralRenderer _literalRenderer = LocaleBasedLiteralRenderer.copySessionInstance();

		public LocaleDependentCitemRenderer() {
			// Only this renderer's null representation is set to ""; one passed to
			// setLiteralRenderer keeps its own.
			_literalRenderer.setNullRepresentation("");
		}

		@Override
		public void render(Comboitem item, Element data, int index) throws Exception {
			LiteralValue literalValue = _literalRenderer.render(data);
			item.setLabel(literalValue.getLiteral());
			// Each item also stores the value the literal renderer derived, not just its label.
			item.setValue(literalValue.getValue());
		}

		public LocaleBasedLiteralRenderer getLiteralRenderer() {
			return _literalRenderer;
		}

		public void setLiteralRenderer(LocaleBasedLiteralRenderer pLiteralRenderer) {
			this._literalRenderer = checkNonNull(pLiteralRenderer);
		}

	}

	/**
	 * Bound to a single collection for its lifetime; setModelVar detaches the old instance before
	 * creating a new one.
	 */
	class ComboModelListener implements VarListener {

		private CollectionVar _collectionVar;

		ComboModelListener(CollectionVar pCollectionVar) {
			_collectionVar = checkNonNull(pCollectionVar);
		}

		public boolean isActive() {
			// Always reports active, unlike the combobox itself, whose _active is cleared during
			// capture.
			return true;
		}

		public void notify(VarEvent event) {
			// Rebuilds the model exactly as setModelVar does and ignores the event, which lets
			// tick pass null.
			ListModel listModel;
			if (_collectionVar.isStandalone()) {
				listModel = new ListModelList(_collectionVar);
			} else {
				listModel = new ListModelSet(new TreeSet(_collectionVar), true);
			}
			setModel(listModel);
		}
	}

	private static <T> T checkNonNull(T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");
		return t;
	}

	private void newVarValue(Literal pSelVarValue) {
		// Example: a value rendered as "Red" with items "Blue" and "Red" selects the second item;
		// one rendered as "Green" shows "Green" with no item selected; null clears the selection.
		if (pSelVarValue != null) {
			LocaleBasedLiteralRenderer lr = getLDCItemRenderer().getLiteralRenderer();
			String label = lr.render(pSelVarValue).getLiteral();
			boolean setSelectionVarValueOnCombo = true;
			for (Object obj : getItems()) {
				Comboitem citem = (Comboitem) obj;
				if (label.equals(citem.getLabel())) {
					// matching item found: select it instead of setting the raw value
					setSelectedItem(citem);
					setSelectionVarValueOnCombo = false;
					break;
				}
			}
			if (setSelectionVarValueOnCombo) {
				setRawValue(pSelVarValue);
			}
		} else
			setSelectedIndex(-1);
	}

	protected void updateValue() {
		// Needs a bound var; in this class it is reached only through notify.
		Events.postEvent(new Event("onVarChange", this, _var.getValue()));
	}

	protected void setListening(boolean pEnabled) {
		_active = pEnabled;
	}

}
