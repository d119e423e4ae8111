/*
 * Base for actions that change a fixed array of ZK components. It gives subclasses reflective
 * helpers that call a setter or method by name, and a lookup for the content or odd-row style
 * class. Each reflective helper resolves the method on the component's runtime class and logs any
 * failure instead of throwing, so one bad component does not stop a loop over the rest.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerzk.event.action.AbstractAction;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Window;

public abstract class UIAction extends AbstractAction {
	private static final Logger LOG = LoggerFactory.getLogger(UIAction.class);

	protected Component[] _components;

	protected UIAction(Component[] pComponents) {
		_components = checkNonNull(pComponents);
	}

	protected void executeSingleCompArgMethod(Component pTarget, String pMethod, Class<? extends Component> pArgType, Component pValue) {
		checkNonNull(pTarget);
		try {
			// Class.getMethod finds only public methods whose parameter type matches pArgType
			// exactly, so a setter declared with a supertype of it is not found.
			Method m = pTarget.getClass().getMethod(checkNonNull(pMethod), checkNonNull(pArgType));
			m.invoke(pTarget, pValue);
		} catch (Exception e) {
			// Lookup failures, access errors and exceptions thrown by the invoked method all end
			// here and are only logged.
			LOG.error(e.getMessage(), e);
		}
	}
	
	protected void executeSingleBoolArgMethod(Component pTarget, String pMethod, boolean pValue) {
		checkNonNull(pTarget);
		try {
			Method m = pTarget.getClass().getMethod(checkNonNull(pMethod), boolean.class);
			m.invoke(pTarget, pValue);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

	protected void executeNoArgsMethod(Component pTarget, String pMethod) {
		checkNonNull(pTarget);
		try {
			Method m = pTarget.getClass().getMethod(checkNonNull(pMethod));
			m.invoke(pTarget);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * @return the content sclass of a Window, Groupbox or Detail, the odd-row sclass of a Listbox
	 *         or Grid, null for any other component.
	 */
	protected String getContentOrOddRowSclass(Component pComponent) {
		if (pComponent instanceof Window) {
			return ((Window) pComponent).getContentSclass();
		} else if (pComponent instanceof Groupbox) {
			return ((Groupbox) pComponent).getContentSclass();
		} else if (pComponent instanceof Detail) {
			return ((Detail) pComponent).getContentSclass();
		} else if (pComponent instanceof Listbox) {
			return ((Listbox) pComponent).getOddRowSclass();
		} else if (pComponent instanceof Grid) {
			return ((Grid) pComponent).getOddRowSclass();
		}
		return null;
	}
	
}
