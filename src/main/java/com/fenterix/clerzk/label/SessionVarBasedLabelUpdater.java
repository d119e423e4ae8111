package com.fenterix.clerzk.label;

import com.fenterix.clerk.pfe.api.PageflowContextListener;

import java.io.Serializable;

import org.zkoss.zul.Window;

/**
 * Can be used to update a label whenever the visible window changes.
 * 
 */
public class SessionVarBasedLabelUpdater implements PageflowContextListener,
		Serializable {

	private Label _label;

	/**
	 * Single parameter constructor.
	 * 
	 * @param pLabel
	 *            Label to work on
	 */
	public SessionVarBasedLabelUpdater(Label pLabel) {
		// Fails with IllegalArgumentException naming "label" if null.
		_label = checkNonNull(pLabel, "label");
	}

	/**
	 * Handles a change of the visible window.
	 * 
	 * @param pW
	 *            Visible window
	 */
	@Override
	public void visibleWindowChanged(Window pW) {
		try {
			// The window argument is not used; every change simply re-reads the label's variable.
			_label.updateValue();
		} catch (Exception e) {
			// Any exception is rethrown unchecked, keeping the original as cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param t
	 * @param pParamName
	 * @return t
	 * 
	 * @throws IllegalArgumentException
	 *             If t is null
	 */
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName
					+ " not allowed");
		}
		return t;
	}
}
