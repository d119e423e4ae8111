package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;

/**
 * Extends the standard spinner by providing variable support
 */
public class Spinner extends org.zkoss.zul.Spinner implements VarListener, EventListener<Event>, Deferrable {

	private static final Logger LOG = LoggerFactory.getLogger( Spinner.class );

	private LiteralVar _var;

	private static final long serialVersionUID = 4486045782397484492L;

	public Spinner() {
		// No afterCompose here, so focus handling is wired at construction.
		ComponentUtils.setUpFocusManagement(this);
	}

	/**
	 * @param pValue
	 */
	public Spinner( int pValue ) {
		super( pValue );
		ComponentUtils.setUpFocusManagement(this);
	}

	/**
	 * @param pVar the _var to set
	 */
	public void setVar( LiteralVar pVar ) {
		if(_var != null && pVar != _var)
		{
			_var.detach( this );
		}
		_var =  pVar;
		if(_var != null)
		{
			// Only xsd:int vars are accepted. Any other datatype throws IllegalArgumentException.
			checkVar(pVar);
			// Client-side constraints come from the var before it starts notifying this component.
			ClientConstraintBuilder.dealWithVarConstraints(this, _var);
			_var.attach( this );
			addEventListener( "onChange", this );
			addEventListener( "onVarChange", this );
			updateValue();
			// Only ever switches read-only on. A writable var leaves the current setting as it is.
			if(_var.isReadOnly())
			{
				setReadonly( true );
			}
		}
	}

	/**
	 * Propagates a var change to this component.
	 */
	@Override
	public void notify( VarEvent event ) {
		updateValue();
	}

	public void onFocus( Event event ) {
		// Selects the content on focus, so typing replaces the whole number.
		select();
	}

	@Override
	public boolean isDeferrable() {
		// Deferrable only with no var or with this spinner as the var's sole listener.
		return _var == null || _var.getListeners().size() == 1;
	}

	@Override
	public void onEvent( Event event ) {
		if("onVarChange".equals( event.getName() ))
		{
			// notification that var has changed
			Integer integer = (Integer) event.getData();
			// The raw value skips constraint checks and may be null, so validate runs them
			// explicitly.
			setRawValue( integer );

			// validate
			validate( integer );
		} else if (_var != null) {
			// notification that GUI has changed
			Integer integer = getValue();
			setListening( false );
			try
			{
				// Any exception from capture is logged and shown as a wrong value. Listening is
				// restored in finally.
				_var.capture( integer );
			}catch(Exception ex)
			{
				LOG.error( ex.getMessage(), ex );
				ComponentUtils.onWrongValue( this, integer );
			} finally {
				setListening( true );
			}
		}
	}

	/**
	 * Formats the given value as an integer using this spinner's format.
	 */
	public String formatValue( String value ) {
		// value must be decimal integer text, such as "42". Anything else throws
		// NumberFormatException.
		return formatNumber( Integer.parseInt( value ), getFormat() );
	}

	private boolean _isListeningEnabled = true;
	/**
	 * Set whether this component should propagate its changes to the
	 * underlying procedural variable value.
	 *
	 * @param pEnabled true if listening events should be propagated to the var value,
	 *  false otherwise.
	 */
	protected void setListening( boolean pEnabled ) {
		_isListeningEnabled = pEnabled;
	}

	/**
	 * @return true if listening events should be propagated to the var value,
	 *  false otherwise.
	 */
	public boolean isActive() {
		return _isListeningEnabled;
	}

	protected void updateValue() {
		Events.postEvent( "onVarChange", this, _var.toJava() );
	}

	/**
	 * @param pVar
	 */
	private void checkVar( LiteralVar pVar ) {
		if(!XSD.INT.equals( pVar.getDatatype() ))
		{
			throw new IllegalArgumentException(String.format( "Literal variable %s does not display xsd:int datatype", pVar ));
		}
	}

}
