/*
 * Stand-in for the page-flow engine (not served by any registry): the UI side of a pageflow
 * instance (see Pageflow.getContext()). It knows the window currently shown, tells its
 * PageflowContextListeners whenever that window changes, and holds the UI variables of each form.
 * A host sets the shown window with setCurrentlyVisibleWindow and, for the zul form
 * PageflowContext.addPageflowListener(listener), binds the context to the desktop (bindTo).
 */
package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Window;

public class PageflowContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Desktop attribute holding the context that the static addPageflowListener adds to. */
	public static final String DESKTOP_ATTRIBUTE = "pageflowContext";

	private final Pageflow _pageflow;
	private final List<PageflowContextListener> _listeners = new ArrayList<PageflowContextListener>();
	private final Map<String, Map<String, Object>> _formVars = new HashMap<String, Map<String, Object>>();
	private Window _currentlyVisibleWindow;
	private boolean _mute;
	private boolean _ignoreWrongValues;

	/** Created by its Pageflow only. */
	PageflowContext(Pageflow pPageflow) {
		_pageflow = pPageflow;
	}

	/**
	 * Adds a listener to the context bound to the current execution's desktop, as zul pages do:
	 * PageflowContext.addPageflowListener(new SessionVarBasedLabelUpdater(self)).
	 *
	 * @throws IllegalStateException
	 *             if there is no execution or no context bound to its desktop
	 */
	public static void addPageflowListener(PageflowContextListener pListener) {
		PageflowContext context = getCurrent();
		if (context == null) {
			throw new IllegalStateException("No PageflowContext in the desktop attribute '"
					+ DESKTOP_ATTRIBUTE + "' (see PageflowContext.bindTo)");
		}
		context.addListener(pListener);
	}

	/**
	 * @return the context bound to the current execution's desktop, or null
	 */
	public static PageflowContext getCurrent() {
		Execution exec = Executions.getCurrent();
		return exec == null ? null : (PageflowContext) exec.getDesktop().getAttribute(DESKTOP_ATTRIBUTE);
	}

	/**
	 * Makes this the context that the static addPageflowListener uses on the desktop.
	 */
	public void bindTo(Desktop pDesktop) {
		pDesktop.setAttribute(DESKTOP_ATTRIBUTE, this);
	}

	public void addListener(PageflowContextListener pListener) {
		if (pListener == null) {
			throw new IllegalArgumentException("Null listener not allowed");
		}
		_listeners.add(pListener);
	}

	public Pageflow getPageflow() {
		return _pageflow;
	}

	public State getPageflowState() {
		return _pageflow.getState();
	}

	/**
	 * Only records the flag (callers mute the context while a Command runs); it does not mute
	 * the variables.
	 */
	public void setMute(boolean pMute) {
		_mute = pMute;
	}

	public boolean isMute() {
		return _mute;
	}

	/**
	 * @return true if options may proceed while an input shows a wrong value; false by default
	 */
	public boolean ignoreWrongValues() {
		return _ignoreWrongValues;
	}

	public void setIgnoreWrongValues(boolean pIgnoreWrongValues) {
		_ignoreWrongValues = pIgnoreWrongValues;
	}

	public Window getCurrentlyVisibleWindow() {
		return _currentlyVisibleWindow;
	}

	/**
	 * Records the window now shown (the host shows it) and, if it is another window than before,
	 * calls visibleWindowChanged on each listener in the order they were added.
	 */
	public void setCurrentlyVisibleWindow(Window pWindow) {
		if (pWindow == _currentlyVisibleWindow) {
			return;
		}
		_currentlyVisibleWindow = pWindow;
		for (PageflowContextListener listener : new ArrayList<PageflowContextListener>(_listeners)) {
			listener.visibleWindowChanged(pWindow);
		}
	}

	/**
	 * @return the UI variables (Variable values by name) of the form with that id, or null
	 */
	public Map<String, Object> getFormVars(String pFormId) {
		return _formVars.get(pFormId);
	}

	/**
	 * Sets the UI variables of a form; null removes them.
	 */
	public void setFormVars(String pFormId, Map<String, Object> pVars) {
		if (pVars == null) {
			_formVars.remove(pFormId);
		}
		else {
			_formVars.put(pFormId, pVars);
		}
	}
}
