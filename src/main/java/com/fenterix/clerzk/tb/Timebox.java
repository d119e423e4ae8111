package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.TimeZones;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;

/**
 * Extends the standard timebox by providing variable support
 */
public class Timebox extends org.zkoss.zul.Timebox implements VarListener, EventListener<Event>, Deferrable {

	private static final Logger LOG = LoggerFactory.getLogger( Timebox.class );

	private LiteralVar _var;

	private static final long serialVersionUID = 2917278633675643849L;

	public Timebox() {
		ComponentUtils.setUpFocusManagement(this);
	}

	public Timebox( Date date )
	{
		super( date );
		ComponentUtils.setUpFocusManagement(this);
	}

	/**
	 * @return the _var
	 */
	public Variable getVar() {
		// Returned as Variable. UniquenessConstraint finds the var by calling getVar reflectively.
		return _var;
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
			checkVar(pVar);
			ClerzkFormat clerzkFormat = _var.getFormat();
			if(clerzkFormat != null)
			{
				// A var format replaces any format set on the component.
				setFormat( clerzkFormat.getOriginalDefinition() );
			}
			ClientConstraintBuilder.dealWithVarConstraints(this, _var);
			_var.attach( this );
			addEventListener( "onChange", this );
			addEventListener( "onVarChange", this );
			// A null var value leaves the box's current time.
			if(_var.getValue() != null)
			{
				updateValue();
			}

			// Only ever switches read-only on.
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
		select();
	}

	@Override
	public boolean isDeferrable() {
		return _var == null || _var.getListeners().size() == 1;
	}

	@Override
	public void onEvent( Event event ) {
		if("onVarChange".equals( event.getName() ))
		{
			// notification that var has changed
			Date date = null;
			// The var value may be a Date or an XMLGregorianCalendar. Anything else, null
			// included, clears the box.
			if(event.getData() instanceof Date)
			{
				date = (Date) event.getData();
			} else if(event.getData() instanceof XMLGregorianCalendar)
			{
				XMLGregorianCalendar xgc = (XMLGregorianCalendar)event.getData();
				// A time without zone is read in the ZK current time zone, the one date2xmlgc writes in.
				date = xgc.toGregorianCalendar(xgc.getTimezone() == DatatypeConstants.FIELD_UNDEFINED
						? TimeZones.getCurrent() : null, null, null).getTime();
			}
			setRawValue( date );
			// validate
			validate(date);
		} else if (_var != null) {
			// notification that GUI has changed
			Date date = getValue();
			setListening( false );
			try
			{
				// A cleared box passes null, which fails inside date2xmlgc and is reported as a
				// wrong value.
				_var.capture( date2xmlgc( date ) );
			}catch(Exception ex)
			{
				LOG.error( ex.getMessage(), ex );
				ComponentUtils.onWrongValue( this, date );
			} finally {
				setListening( true );
			}
		}
	}

	/**
	 * Gets an XML representation of a date
	 * @param pDate date to transform to an `XMLGregoianCalendar`
	 * @return a representation of date.
	 */
	public static XMLGregorianCalendar date2xmlgc( Date pDate )
	{
		// Uses the ZK current time zone, so hours match what the user sees.
		GregorianCalendar gc = new GregorianCalendar(TimeZones.getCurrent());
		gc.setTime( pDate );
		// Integer.MIN_VALUE leaves a field undefined. Only hour, minute and second are set, giving
		// an xsd:time such as 14:05:09 with no date, milliseconds or zone.
		return LiteralUtils.DF.newXMLGregorianCalendar(
				Integer.MIN_VALUE, 
				Integer.MIN_VALUE, 
				Integer.MIN_VALUE, 
				gc.get(Calendar.HOUR_OF_DAY), 
				gc.get(Calendar.MINUTE), 
				gc.get(Calendar.SECOND), 
				Integer.MIN_VALUE, 
				Integer.MIN_VALUE );
	}

	@Override
	public void setReadonly( boolean readOnly )
	{
		super.setReadonly( readOnly );
		// The drop-down button is hidden while read-only.
		setButtonVisible( !readOnly );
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
		// Only xsd:time vars are accepted. Any other datatype throws IllegalArgumentException.
		if(!XSD.TIME.equals( pVar.getDatatype() ))
		{
			throw new IllegalArgumentException(String.format( "Literal variable %s does not display xsd:time datatype", pVar ));
		}
	}

}
