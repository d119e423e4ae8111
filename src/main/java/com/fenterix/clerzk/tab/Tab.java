package com.fenterix.clerzk.tab;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * A {@link org.zkoss.zul.Tab tabulator label} control whose label is
 * associated to a {@link Variable variable} via data binding.
 */
@SuppressWarnings("serial")
public class Tab extends org.zkoss.zul.Tab implements VarListener, AfterCompose {

	///////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////

	/**
	 * The variable providing the current tab label.
	 */
	private Variable _value;

	/**
	 * Representation of an undefined tab label
	 */
	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();

	///////////////////////////////////////////////////////////////////////
	// Methods: Public
	///////////////////////////////////////////////////////////////////////

	/**
	 * @return the variable that provides the tab label.
	 */
	public Variable getLabelVar() {
		return _value;
	}

	/**
	 * Sets the variable that provides the tab label.
	 */
	public void setLabelVar(Variable pValue) {
		// The identity check keeps a repeated call from detaching, re-attaching and refreshing the
		// same variable.
		if (pValue == _value) {
			// No changes:
			return;
		}
		// Detach first so the old variable no longer updates this tab once it is replaced.
		if (this._value != null) {
			// Remove old binding:
			this._value.detach(this);
		}
		this._value = pValue;
		// Clearing the variable to null leaves the last label text in place, because no refresh
		// happens in that case.
		if (this._value != null) {

			// Set up new binding:
			this._value.attach(this);

			// Sort of a refresh:
			updateValue();
		}
	}

	public String getNullValue() {
		return _nullValueRepresentation;
	}

	public void setNullValue(String pNullValue) {
		_nullValueRepresentation = pNullValue;
	}

	/**
     * Called by zk upon component creation.
     * Refreshes the label from the bound variable, if any.
     */
	public void afterCompose() {
		// An unbound tab keeps whatever label it was given at creation.
		if (_value != null) {
			
			// Update: 
			updateValue();
		}
	}

	/**
	 * @see <tt>com.fenterix.clerk.pfe.api.var.events.VarListener.notify(VarEvent)</tt>.
	 */
	public void notify(VarEvent event) {
		this.updateValue();
	}

	/**
	 * @see <tt>com.fenterix.clerk.pfe.api.var.events.VarListener.isActive()</tt>.
	 */
	public boolean isActive() {
		// Always active, so variable notifications are never suppressed for a tab.
		return true;
	}

	private void updateValue() {

		////////////
		// Updating value
		////////////

		String updatedValue = _nullValueRepresentation;

		// With no variable, or a null variable value, the label becomes the null value
		// representation.
		if (_value != null) {

			// Compute updated value from variable value:
			Object propValue = _value.getValue();


			if (propValue != null) {
				// Literals are rendered for the current session's locale. Any other object falls
				// back to toString().
				if (propValue instanceof Literal) {
					Literal l = (Literal) propValue;
					updatedValue = LocaleBasedLiteralRenderer.getSessionInstance().render(l).getLiteral();
				} else {
					updatedValue = propValue.toString();
				}
			}

		}

		this.setLabel(updatedValue);
	}
}
