/*
 * Base for user-chosen pageflow options. Before running _execute it can search the currently
 * visible window for enabled input fields that show an error message. Unless the context ignores
 * wrong values, the result is written to the __WRONG_VALUE variable, and a found error stops the
 * action.
 */
package com.fenterix.clerzk.event.action.pf;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerzk.event.action.AbstractAction;
import com.fenterix.sw.elements.XSD;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Window;
import org.zkoss.zul.impl.InputElement;

public abstract class OptionAction extends AbstractAction {

	protected Pageflow _pf;

	protected OptionAction(Pageflow pPf) {
		_pf = checkNonNull(pPf);
	}

	@Override
	public void execute() {
		boolean proceed = true;
		if (!_pf.getContext().ignoreWrongValues()) {
			Window w = _pf.getContext().getCurrentlyVisibleWindow();
			proceed = traverse(w);
			// The flag is inverted: a window with no errors stores XSD.FALSE, and one with an
			// error stores XSD.TRUE.
			_pf.getVariable("__WRONG_VALUE").setValue(proceed ? XSD.FALSE : XSD.TRUE);
		}
		if (proceed) {
			_execute();
		}
	}

	/**
	 * Returns false if an enabled input element below the component holds an error message;
	 * popups and panels of disabled tabs are skipped.
	 */
	private boolean traverse(Component pComponent) {
		if (pComponent == null) {
			// No visible window counts as having no errors.
			return true;
		}
		if (pComponent instanceof InputElement) {
			InputElement inputElement = (InputElement) pComponent;
			return inputElement.isDisabled() || inputElement.getErrorMessage() == null;
		}
		// Popups and panels of disabled tabs are not searched, so errors inside them never block
		// the option.
		if ((pComponent instanceof Popup) || (pComponent instanceof Tabpanel && ((Tabpanel) pComponent).getLinkedTab().isDisabled())) {
			return true;
		}
		for (Component child : pComponent.getChildren()) {
			// The search is depth-first and stops at the first child that reports an error.
			if (!traverse(child)) {
				return false;
			}
		}
		return true;
	}

	protected abstract void _execute();

}
