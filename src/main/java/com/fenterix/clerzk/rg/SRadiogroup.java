/*
 * A ZK radio group whose checked button is kept in step with one selection variable in both
 * directions. setSelectionVar builds a listener that attaches to the variable at once;
 * afterCompose then registers it for onCheck and checks the matching button. A user check writes
 * the chosen button's value into the variable, while a variable change re-evaluates every button.
 */
package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;

public class SRadiogroup extends Radiogroup implements AfterCompose {

	private SelectionListener _selectionListener;

	public void setDisabled(boolean pDisabled) {

		// Only buttons present now change; buttons added later keep their own state.
		for (Radio item : getItems()) {
			((SRadio) item).setDisabled(pDisabled);
		}
	}

	public void setSelectionVar(Variable pVar) {
		// A second binding throws IllegalStateException, and a null variable throws
		// IllegalArgumentException.
		if (_selectionListener != null) {
			throw new IllegalStateException("Selection var already bound");
		}
		_selectionListener = new SelectionListener(checkNonNull(pVar));
	}

	@Override
	public SRadio getItemAtIndex(int index) {
		return (SRadio) super.getItemAtIndex(index);
	}

	@Override
	public SRadio getSelectedItem() {
		return (SRadio) super.getSelectedItem();
	}

	@Override
	public void afterCompose() {

		if (_selectionListener != null) {
			addEventListener("onCheck", _selectionListener);
			_selectionListener.updateSelection();
		}
	}

	class SelectionListener implements VarListener, SerializableEventListener {

		private Variable _selectionVar;

		private boolean _isActive = true;

		private static final long serialVersionUID = -7473618641091437854L;

		public SelectionListener(Variable pSelectionVar) {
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

		@Override
		@SuppressWarnings("unchecked")
		public void onEvent(Event event) {
			try {
				// isActive reports false until the finally block, covering the listener's own
				// write to the variable.
				_isActive = false;
				if (_selectionVar != null) {
					_isActive = false;
					Object clerzkValue = SRadiogroup.this.getSelectedItem().getClerzkValue();
					// Elements and null are set directly; any other value is captured only when
					// the variable is a LiteralVar, and is otherwise dropped.
					if (clerzkValue instanceof Element || clerzkValue == null) {
						_selectionVar.setValue((Element) clerzkValue);
					} else if (_selectionVar instanceof LiteralVar) {
						((LiteralVar) _selectionVar).capture(clerzkValue);
					}
				}
			} finally {
				_isActive = true;
			}
		}

		public void updateSelection() {

			Element currentlySelected = (Element) _selectionVar.getValue();

			for (Radio item : SRadiogroup.this.getItems()) {

				SRadio radio = (SRadio) item;
				Object aux = radio.getClerzkValue();

				boolean checked = false;
				// Matching: the same object, an Element equal to the selection, or, for a plain
				// value such as an Integer 3, a selected literal equal to the typed literal
				// DatatypeMappings makes of it; every other button is unchecked.
				if (aux == currentlySelected) {
					checked = true;
				} else if (aux instanceof Element) {
					checked = aux.equals(currentlySelected);
				} else if ((currentlySelected instanceof Literal) && (aux != null)) {
					checked = currentlySelected.equals(DatatypeMappings.getInstance().toTypedLiteral(aux));
				}

				radio.setChecked(checked);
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
