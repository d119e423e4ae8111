/*
 * Binds a ZK combobox to a LiteralVar in both directions. setSelectionVar attaches the combobox to
 * the var and registers it for its own onChange and onVarChange events. A var change reaches
 * notify, which queues onVarChange carrying the var's current value. onEvent then shows that value
 * by selecting the item with the same rendered label, or else by setting the raw text. A user edit
 * arrives as onChange, and onEvent captures the typed text into the var with _active cleared,
 * turning the null representation into null.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.ComboitemRenderer;
import org.zkoss.zul.Comboitem;

public class Combo extends org.zkoss.zul.Combobox implements VarListener, EventListener, Deferrable, AfterCompose {

	private static final Logger LOG = LoggerFactory.getLogger(Combo.class);

	/**
	 * Reported by isActive; cleared only while onEvent captures typed text into the var.
	 */
	private boolean _active = true;

	private LiteralVar _var;

	/**
	 * Last renderer given to setItemRenderer that is a LocaleDependentCitemRenderer; it supplies
	 * labels and the null representation. Other renderers go to the superclass but leave this
	 * field unchanged.
	 */
	private LocaleDependentCitemRenderer _rref;

	/**
	 * When true, typed text equal to the renderer's null representation is captured as null
	 * instead of as text.
	 */
	private boolean _emptyStringEqualsNull = true;

	private static final long serialVersionUID = 625970906599932703L;

	public Combo() {
		setItemRenderer(new LocaleDependentCitemRenderer());
	}

	public LiteralVar getVar() {
		return _var;
	}

	public void setLiteralRenderer(LocaleBasedLiteralRenderer pLiteralRenderer) {
		_rref.setLiteralRenderer(pLiteralRenderer);
	}

	@Override
	public void setItemRenderer(ComboitemRenderer<?> renderer) {
		super.setItemRenderer(renderer);
		if (renderer instanceof LocaleDependentCitemRenderer) {
			_rref = (LocaleDependentCitemRenderer) renderer;
		}
	}

	/**
	 * The null check covers a renderer reset to null after construction; a var bound before
	 * composition has its current value shown here.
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

	public void onEvent(Event event) throws Exception {
		LOG.debug("--> {}.onEvent( {} -> {} )", new Object[] { getId(), event, event.getData() });

		if ("onVarChange".equals(event.getName())) {
			newVarValue((Literal) event.getData());
		} else if (_var != null) {
			String aux = getValue();
			// Example: with the default empty null representation, clearing the box captures null
			// rather than "".
			aux = (_emptyStringEqualsNull && getNullValueRepresentation().equals(aux)) ? null : aux;
			// The finally block restores listening even when capture throws.
			setListening(false);
			try {
				_var.capture(aux);
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
				// The rejected text is handed to onWrongValue after the error is logged.
				ComponentUtils.onWrongValue(this, aux);
			} finally {
				setListening(true);
			}
		}
		LOG.debug("<-- {}.onEvent", getId());
	}

	public boolean isDeferrable() {
		// ZK holds back deferrable events until a later non-deferrable one; here that applies when
		// no var is bound or this combobox is the var's single listener.
		return _var == null || _var.getListeners().size() == 1;
	}

	public void notify(VarEvent event) {
		// Var changes are not shown directly; a queued onVarChange event makes onEvent update the
		// display when ZK processes it.
		updateValue();
	}

	public boolean isActive() {
		return _active;
	}

	// inner classes

	class LocaleDependentCitemRenderer implements ComboitemRenderer<Element> {

		private LocaleBasedLiteralRenderer _literalRenderer = LocaleBasedLiteralRenderer.copySessionInstance();

		public LocaleDependentCitemRenderer() {
			// Only this renderer's null representation is set to ""; one passed to
			// setLiteralRenderer keeps its own.
			_literalRenderer.setNullRepresentation("");
		}

		@Override
		public void render(Comboitem item, Element data, int index) throws Exception {
			LiteralValue literalValue = _literalRenderer.render(data);
			// Only labels are set, so newVarValue matches items by label.
			item.setLabel(literalValue.getLiteral());
		}

		public LocaleBasedLiteralRenderer getLiteralRenderer() {
			return _literalRenderer;
		}

		public void setLiteralRenderer(LocaleBasedLiteralRenderer pLiteralRenderer) {
			this._literalRenderer = checkNonNull(pLiteralRenderer);
		}

	}

	private static <T> T checkNonNull(T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");
		return t;
	}

	/**
	 * Example: a value rendered as "Red" with items "Blue" and "Red" selects the second item; one
	 * rendered as "Green" shows "Green" with no item selected; null clears the selection.
	 */
	private void newVarValue(Literal pSelVarValue) {
		if (pSelVarValue != null) {
			LocaleBasedLiteralRenderer lr = _rref.getLiteralRenderer();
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
				setRawValue(label);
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

	private String getNullValueRepresentation() {
		return getLiteralRenderer().getNullRepresentation();
	}

	private LocaleBasedLiteralRenderer getLiteralRenderer() {
		return _rref.getLiteralRenderer();
	}

}
