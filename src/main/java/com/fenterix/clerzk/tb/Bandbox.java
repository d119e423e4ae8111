package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Literal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;

/**
 * A bandbox control whose value is associated to a {@link LiteralVar literal variable}
 * via data binding.
 * 
 * <p>User input is captured into the variable; a failed capture is reported as a wrong
 * value on the control. Changes of the variable are posted back to the control as
 * <code>onVarChange</code> events.</p>
 *
 * <p>If enabled, an input equal to the null value representation is captured as
 * <code>null</code>.</p>
 *
 * @see LiteralVar
 */
public class Bandbox extends org.zkoss.zul.Bandbox implements VarListener, EventListener {

	///////////////////////////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////////////////////////

	// - Logging:
	////////////

	private static final Logger LOG = LoggerFactory.getLogger(Bandbox.class);

	private static final long serialVersionUID = 2205000290321279183L;


	///////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////

	/**
	 * The variable providing the current bandbox' value.
	 */
	private LiteralVar _var;

	/**
	 * Tells whether an input equal to the null value representation is directly
	 * converted into a null value, thus influencing the behaviour of the variable.
	 */
	private boolean _emptyStringEqualsNull = true;

	/**
	 * Representation of an undefined value.
	 */
	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();


	///////////////////////////////////////////////////////////////////////
	// State and listener infrastructure
	///////////////////////////////////////////////////////////////////////

	/**
	 * Whether notifications of the variable are currently processed.
	 */
	private boolean _isListeningEnabled = true;

	///////////////////////////////////////////////////////////////////////
	// Construction / Destruction / Clone
	///////////////////////////////////////////////////////////////////////

	/**
	 * An empty constructor, setting up focus management.
	 */
	public Bandbox() {
		super();
		// Only this constructor sets up focus management. The value constructor below does not.
		ComponentUtils.setUpFocusManagement(this);
	}

	/**
	 * This is a convenience constructor, initializing the control with a value.
	 */
	public Bandbox(String value) {
		super(value);
	}


	///////////////////////////////////////////////////////////////////////
	// Methods: Public
	///////////////////////////////////////////////////////////////////////

	/**
	 * Returns the bandbox's variable.
	 * @return the bandbox's variable
	 */
	public LiteralVar getVar() {
		return _var;
	}

	/**
	 * Sets up the variable.
	 * @param pVar the variable
	 */
	public void setVar(LiteralVar pVar) {
		if (this._var != null && pVar != this._var) {
			this._var.detach(this);
		}
		this._var = pVar;
		// pVar must be non-null, since attach is called on it without a check.
		this._var.attach(this);

		// Register ZK events:
		this.addEventListener(Events.ON_CHANGE, this);
		// Variable changes reach the control as posted onVarChange events. They are applied later
		// from the event queue, not inside the variable notification.
		this.addEventListener("onVarChange", this);

		// Update:
		updateValue(this._var);
	}

	/**
	 * Tells whether an input equal to the null value representation is directly
	 * converted into a null value, thus influencing the behaviour of the variable.
	 */
	public boolean isEmptyStringEqualsNull() {
		return _emptyStringEqualsNull;
	}

	/**
	 * Sets whether an input equal to the null value representation shall be directly
	 * converted into a null value, thus influencing the behaviour of the variable.
	 * 
	 * @param pEmptyStringEqualsNull
	 */
	public void setEmptyStringEqualsNull(boolean pEmptyStringEqualsNull) {
		_emptyStringEqualsNull = pEmptyStringEqualsNull;
	}

	/**
	 * Sets up the Null value for this value-input-box. This Parameter is only relevant 
	 * for the "emptyStringEqualsNull" setting.
	 * 
	 * @param pNullValueRepresentation Representation of a Null-value for this box.
	 */
	public void setNullValueRepresentation(String pNullValueRepresentation) {
		_nullValueRepresentation = pNullValueRepresentation;
	}

	/**
	 * @see <tt>org.zkoss.zk.ui.event.EventListener.onEvent(Event)</tt>.
	 */
	public void onEvent(Event event) {

		// The event comes internally from the variable:
		if ("onVarChange".equals(event.getName())) {

			// Event data must be a Literal or null. A null literal is shown as an empty string.
			Literal literal = (Literal) event.getData();
			setRawValue(literal == null ? "" : literal.getValue());
			// Re-runs the control's validation against the value just pushed from the variable.
			validate(getRawValue());

			// The event comes from the widget:
		} else {

			// Capture value:
			String aux = getValue();

			// Special cases between null and empty string:
			aux = _emptyStringEqualsNull && _nullValueRepresentation.equals(aux) ? null : aux;

			// Before this step, an input equal to the null value representation is turned into
			// null when the flag is on. With representation "-", an input "-" is captured as null.
			// Listening is off during the capture so the variable's own change notification does
			// not post back and overwrite what the user typed. The finally block restores
			// listening even when capture throws.
			setListening(false);
			try {
				_var.capture(aux);

			} catch (Exception ex) {

				// A user input content could not be validated:
				LOG.error(ex.getMessage(), ex);
				// Any exception from capture counts as invalid input. It is logged and reported as
				// a wrong value on the control.
				ComponentUtils.onWrongValue(this, aux);

			} finally {
				setListening(true);
			}
		}
	}

	/**
	 * @see <tt>com.fenterix.clerk.pfe.api.var.events.VarListener.notify(VarEvent)</tt>.
	 */
	public void notify(VarEvent event) {
		Variable source = event.getSource();
		// The value is read from the event's source, which need not be the variable held in _var.
		updateValue(source);
	}

	///////////////////////////////////////////////////////////////////////
	// Methods: Non-Public
	///////////////////////////////////////////////////////////////////////

	/**
	 * Posts the variable's current value to this control as an
	 * <code>onVarChange</code> event.
	 */
	protected void updateValue(Variable var) {
		// Posting defers the control update to onEvent, keeping component changes on ZK's event
		// processing.
		Events.postEvent("onVarChange", this, var.getValue());
	}

	protected void setListening(boolean pEnabled) {
		this._isListeningEnabled = pEnabled;
	}

	/**
	 * @see <tt>com.fenterix.clerk.pfe.api.var.events.VarListener.isActive()</tt>.
	 */
	public boolean isActive() {
		// Returns false only while a user input is being captured, so self-caused notifications
		// are ignored.
		return _isListeningEnabled;
	}

}
