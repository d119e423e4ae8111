package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedVariable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.util.ComponentUtils;

import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;

/**
 * Extends the standard textbox by providing variable support.
 *
 */
public class Textbox extends org.zkoss.zul.Textbox implements VarListener, SerializableEventListener<Event>, Deferrable, AfterCompose {

	public static final String ON_VAR_CHANGE = "onVarChange";

	private static final long serialVersionUID = 9000087679786850705L;

	private LiteralVar _var;

	/**
	 * At most one effect, a mask or a watermark. A second one throws IllegalStateException.
	 */
	private Effect _effect;

	/**
	 * Shown when the var is null. With _emptyStringEqualsNull, typing it back captures null.
	 */
	private String _nullValueRepresentation = "";

	private boolean _emptyStringEqualsNull = true;

	public Textbox() {
		super();
	}

	public Textbox( String value ) {
		super( value );
	}

	@Override
	public void afterCompose()
	{
		ComponentUtils.setUpFocusManagement(this);
		// Effects are applied only here, so setMask or setWatermark after composition has no
		// visible effect.
		if(_effect != null)
		{
			_effect.apply(this);
		}
		if(_var != null)
		{
			// from this moment, var will listen to changes in this component
			_var.attach( this );
			addEventListener( "onChange", this );
			addEventListener( "onVarChange", this );
			// Listening starts false and turns on only once a var is bound at compose time.
			_isListeningEnabled = true;

			// from this moment, changes in var are propagated to this component
			if(_var.getValue() != null)
			{
				updateValue();
			}
		}
	}

	/**
	 * @return  the nullValueRepresentation
	 */
	public String getNullValueRepresentation() {
		return _nullValueRepresentation;
	}

	/**
	 * @param pNullValueRepresentation the nullValueRepresentation to set
	 */
	public void setNullValueRepresentation( String pNullValueRepresentation ) {
		this._nullValueRepresentation = pNullValueRepresentation;
	}

	/**
	 * @return the var
	 */
	public LiteralVar getVar() {
		return _var;
	}

	/**
	 * @param pVar the _var to set
	 */
	public void setVar(LiteralVar pVar) {

		if(_var != null && pVar != _var)
		{
			_var.detach( this );
		}
		_var = pVar;
		if(_var != null)
		{
			// Binding only sets constraints and read-only. Attaching and listener registration
			// happen in afterCompose.
			ClientConstraintBuilder.dealWithVarConstraints( this, _var );
			updateReadOnly();
		}
	}

	/**
	 * @param pMask the _mask to set
	 */
	public void setMask(String pMask)
	{
		checkEffectAlreadySet();
		_effect = new Mask( pMask );
	}

	/**
	 * @param pReadableMask the _readableMask to set
	 */
	public void setReadableMask(String pReadableMask)
	{
		// Ignored unless setMask ran first, so attribute order matters.
		if(_effect instanceof Mask)
		{
			((Mask)_effect).setReadableMask( pReadableMask );
		}
	}

	/**
	 * @param pWatermark the watermark to set
	 */
	public void setWatermark(String pWatermark)
	{
		setWatermark( new FixedWatermark( checkNonNull( pWatermark, "watermark" )) );
	}

	/**
	 * @param pWatermark the watermark LiteralVar to set
	 */
	public void setWatermark(LiteralVar pWatermark)
	{
		setWatermark( new VarWatermark( checkNonNull( pWatermark, "watermark" )) );
	}

	/**
	 * @param pColor the watermark color to set
	 */
	public void setWatermarkColor(String pColor)
	{
		// Needs a watermark set first. Otherwise it throws IllegalStateException.
		if(!(_effect instanceof Watermark))
		{
			throw new IllegalStateException( "Illegal attempt to set up a watermark colour on an effect other than watermark: " + _effect );
		}
		((Watermark)_effect).setColor( pColor );
	}

	/**
	 * @param pWatermark the watermark to set
	 */
	public void setWatermark( Watermark pWatermark )
	{
		checkEffectAlreadySet();

		this._effect = pWatermark;
	}

	private void updateReadOnly()
	{
		// Read-only set on the component always wins. The var can only add read-only, and the
		// var's state is sent to the client on each notify.
		boolean definedRo = isReadonly();

		// may be taken from var
		boolean readOnly = definedRo || _var.isReadOnly();

		// anyway this is read-only
		smartUpdate( "readonly", readOnly );
	}

	@Override
	protected void renderProperties( org.zkoss.zk.ui.sys.ContentRenderer pRenderer ) throws java.io.IOException
	{
		super.renderProperties( pRenderer );
		// ZK drops smart updates made before the first rendering, so a read-only var is rendered here.
		render( pRenderer, "readonly", _var != null && _var.isReadOnly() );
	}

	/**
	 * @return  the emptyStringEqualsNull
	 */
	public boolean isEmptyStringEqualsNull() {
		return _emptyStringEqualsNull;
	}

	/**
	 * @param pEmptyStringEqualsNull the emptyStringEqualsNull to set
	 */
	public void setEmptyStringEqualsNull( boolean pEmptyStringEqualsNull ) {
		_emptyStringEqualsNull = pEmptyStringEqualsNull;
	}

	@Override
	public boolean isDeferrable() {
		if(_var == null) return true;
		int lcount = _var.getListeners().size(); 
		boolean ret = false;
		// 0 listeners: deferrable, falling through to the derived check. 1 listener: deferrable
		// only for a derived var whose source has exactly one listener. 2 or more: never. A plain
		// var with one listener is not deferrable.
		switch( lcount )
		{
		default:
			break;
		
		case 0:
			ret = true;
		// continue is OK
		case 1:
			// and the listener is the textbox itself
			if(_var instanceof DerivedVariable)
			{
				ret = ((DerivedVariable)_var).getDerivedFrom().getListeners().size() == 1;
			}
		}
		return ret;
	}

	/* 
	 * Received a var or component change; propagate it to the var.
	 * @see org.zkoss.zk.ui.event.EventListener#onEvent(org.zkoss.zk.ui.event.Event)
	 */
	@Override
	public void onEvent( Event event )
	{
		// is it a var change?
		if(ON_VAR_CHANGE.equals( event.getName() ))
		{
			String literal = (String) event.getData();
			// A null literal is displayed as _nullValueRepresentation, "" by default.
			setRawValue(literal != null ? literal : _nullValueRepresentation );
			// setRawValue skips constraints, so the shown text is validated here.
			validate( getRawValue() );

			// update also mask
			if(_effect != null)
			{
				// Fires a client change so the mask or watermark re-renders over the new text.
				runClientJs( "jq( '$%s' ).trigger('change')", getId() );
			}
		}
		else if(_var != null)
		{
			String aux = getValue();
			// Text equal to the bare mask means nothing was typed.
			if(_effect != null && _effect.matches( aux ))
			{
				// if the content is the same as the mask, we always propagate an empty string
				aux = "";
			}
			// An unfilled optional part is cut, as the mask plugin cuts it when the box is left.
			else if(_effect instanceof Mask)
			{
				aux = ((Mask)_effect).cutOptionalPart( aux );
			}
			// With _emptyStringEqualsNull, "" or the null representation captures null. For
			// example, representation "-" and text "-" give null. Otherwise the text is captured
			// as is.
			aux = _emptyStringEqualsNull && (aux.isEmpty() || _nullValueRepresentation.equals( aux ) ) 
					? null : aux;

			// var change; avoid capture when receiving the variable change
			setListening( false );
			try
			{
				_var.capture( aux );
			}catch(Exception ex)
			{
				// Capture failures are only reported on the component, not logged.
				ComponentUtils.onWrongValue( this, aux );
			} finally {
				setListening( true );
			}
		}
	}

    /**
     * As receiving a var's notification.
     */
    @Override
	public void notify( VarEvent event )
	{
    	// Read-only is refreshed before the value on every var notification.
    	updateReadOnly();
		updateValue();
	}

    private boolean _isListeningEnabled = false;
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
        // The literal's lexical text is shown, whatever its datatype.
        Events.postEvent( ON_VAR_CHANGE, this, _var.getValue() != null ? _var.getValue().getValue() : null );
    }
	
	private void runClientJs( String pJsString, Object... args )
	{
		// pJsString is a format pattern, so a literal % in it must be written %%.
		Clients.evalJavaScript( String.format( pJsString, args ) );
	}

	private void checkEffectAlreadySet()
	{
		if(_effect != null)
		{
			throw new IllegalStateException("Another effect has already been set: " + _effect);
		}
	}

	/**
	 * Static utility method to summarize parameter no-nullity checks.
	 * @param t parameter to check.
	 * @param pParamName name of parameter.
	 * @return parameter if non-null.
	 * @throws IllegalArgumentException if parameter is null.
	 */
	protected static <T> T checkNonNull( T t, String pParamName )
	{
		if(t == null)
		{
			throw new IllegalArgumentException("Null " + pParamName + " not allowed");
		}
		return t;
	}

}
