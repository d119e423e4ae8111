package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.InvalidValueException;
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
import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Extends the standard slider by providing variable support
 */
public class Slider extends org.zkoss.zul.Slider implements VarListener, EventListener<Event>, Deferrable, AfterCompose {

	/**
	 * Logs a capture of a rejected value before it is reported on the component.
	 */
	private static final Logger LOG = LoggerFactory.getLogger( Slider.class );

	/**
	 * Bound variable. Positions on screen are offset from its values by _minpos.
	 */
	private LiteralVar _var;

	private int _minpos;

	private static final long serialVersionUID = 4720774091042142219L;

	public Slider() {
	}

	/**
	 * @param pValue
	 */
	public Slider( int pValue ) {
		super( pValue );
	}

	@Override
	public void afterCompose() {
		ComponentUtils.setUpFocusManagement(this);
		// onScroll pushes each drag step to the var. setVar also registers onChange.
		addEventListener( "onScroll", this );
		addEventListener( "onVarChange", this );
	}

	/**
	 * @return the _var
	 */
	public LiteralVar getVar() {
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
			// Only xsd:int vars are accepted. Any other datatype throws IllegalArgumentException.
			checkVar(pVar);
			_var.attach( this );
			addEventListener( "onChange", this );
			addEventListener( "onVarChange", this );
			updateValue();
		}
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

	protected void updateValue() {
		// Posted, not applied directly, so the value reaches the component through onEvent.
		Events.postEvent( "onVarChange", this, _var.toJava() );
	}

	/**
	 * Propagates a var change to this component.
	 */
	@Override
	public void notify( VarEvent event ) {
		updateValue();
	}

	@Override
	public boolean isDeferrable() {
		// Events may be deferred only with no var or with this slider as its sole listener.
		// Otherwise other listeners would miss changes until the next request.
		return _var == null || _var.getListeners().size() == 1;
	}

	@Override
	public void onEvent( Event event ) {
		if("onVarChange".equals( event.getName() ))
		{
			// notification that var has changed
			Integer integer = (Integer) event.getData();
			// A null var value leaves position and text untouched.
			if(integer != null)
			{
				// The var value maps to a zero-based position. With minpos 10, a value of 15 gives
				// curpos 5 and shows "15".
				setCurpos( integer - _minpos);
				setSlidingtext( String.valueOf( integer ) );
			}
		} else if (_var != null) {
			// notification that GUI has changed; an unbound slider only moves
			Integer integer = getCurpos();
			// isActive reports false while capturing. The finally block restores it even if
			// capture throws.
			setListening( false );
			try
			{
				// The position maps back to a var value: curpos 5 with minpos 10 captures 15.
				_var.capture( integer + _minpos );
				setSlidingtext( String.valueOf( integer + _minpos) );
			}catch(InvalidValueException ex)
			{
				LOG.error( ex.getMessage(), ex );
				ComponentUtils.onWrongValue( this, integer );
			} finally {
				setListening( true );
			}
		}
	}

	/**
	 * @return the _minpos
	 */
	public int getMinpos() {
		return _minpos;
	}

	/**
	 * @param minpos the _minpos to set
	 */
	public void setMinpos( int minpos ) {
		_minpos = minpos;
		// Subtracts from the current max. With maxpos 100 and minpos 10, the max becomes 90. Set
		// maxpos first, and each further call subtracts again.
		setMaxpos( getMaxpos() - _minpos );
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
}
