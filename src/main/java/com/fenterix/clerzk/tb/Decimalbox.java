/*
 * Binds a ZK decimal box two ways to an xsd:decimal literal variable. setVar only validates the
 * variable and applies its format, constraints and read-only state. afterCompose does the
 * attaching, registers the event listeners and enables listening, so afterCompose must run after
 * setVar. The change flow then matches the date box: notify posts onVarChange, which writes the
 * value, and onChange captures user input. After a programmatic update, a client change event is
 * fired so that a watermark effect sees it.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;

public class Decimalbox extends org.zkoss.zul.Decimalbox implements VarListener, EventListener, Deferrable, AfterCompose {

    private static final Logger LOG = LoggerFactory.getLogger( org.zkoss.zul.Decimalbox.class );

    private LiteralVar _var;
    /**
     * Starts as false and becomes true only in afterCompose, so notifications are ignored until
     * the box is bound.
     */
    private boolean _isListeningEnabled = false;
    private static final long serialVersionUID = 7603556665746736147L;
    private Effect _effect;

    /**
     * A watermark must be set first; otherwise this throws IllegalStateException.
     */
    public void setWatermarkColor( String pColor ) {
        if ( !(_effect instanceof Watermark) ) {
            throw new IllegalStateException( "Illegal attempt to set up a watermark colour on an effect other than watermark: " +
                                             _effect );
        }
        ((Watermark) _effect).setColor( pColor );
    }

    /**
     * Only one effect is allowed, so a second watermark throws IllegalStateException.
     */
    public void setWatermark( Watermark pWatermark ) {
        checkEffectAlreadySet();
        _effect = pWatermark;
    }

    private void checkEffectAlreadySet() {
        if (_effect != null) {
            throw new IllegalStateException( "Another effect has already been set: " + _effect );
        }
    }

    public void setWatermark( String pWatermark ) {
        setWatermark( new FixedWatermark( checkNonNull( pWatermark, "watermark" ) ) );
    }

    public void setWatermark( LiteralVar pWatermark ) {
        setWatermark( new VarWatermark( checkNonNull( pWatermark, "watermark" ) ) );
    }

    @Override
    public void afterCompose() {
        // A missing or empty format falls back to the shared default decimal format.
        if (getFormat() == null || getFormat().isEmpty()) {
            setFormat( DefaultDecimalNumberFormat.get());
        }
        ComponentUtils.setUpFocusManagement( this );
        if (_effect != null) {
            _effect.apply( this );
        }
        // A variable set after afterCompose is never attached here, because setVar itself does not
        // attach.
        if (_var != null) {
            _var.attach( this );
            addEventListener( Events.ON_CHANGE, this );
            addEventListener( "onVarChange", this );
            _isListeningEnabled = true;
            if ( _var.getValue() != null ) {
                updateValue();
            }
        }
    }

    public Decimalbox() {
        super();
    }

    public Decimalbox( BigDecimal pValue ) {
        super( pValue );
    }

    public LiteralVar getVar() {
        return _var;
    }

    /**
     * Only checks the datatype and applies format, constraints and read-only. Binding waits for
     * afterCompose.
     */
    public void setVar( LiteralVar pVar ) {
        // Detaches the old variable only when a different one replaces it.
        if (_var != null && pVar != _var) {
            _var.detach( this );
        }
        _var = pVar;
        if (_var != null) {
            checkVar( pVar );
            ClerzkFormat clerzkFormat = _var.getFormat();
            if ( clerzkFormat != null ) {
                setFormat( clerzkFormat.getOriginalDefinition() );
            }
            ClientConstraintBuilder.dealWithVarConstraints( this, _var );
            updateReadOnly();
        }
    }

    @Override
    public boolean isDeferrable() {
        // Changes can be deferred only when there is no variable or when the variable has exactly
        // one listener.
        return (_var == null || _var.getListeners().size() == 1);
    }

    @Override
    public void onEvent( Event event ) throws Exception {
        if ( "onVarChange".equals( event.getName() ) ) {
            // onVarChange data must be a BigDecimal or null; any other type throws
            // ClassCastException.
            BigDecimal decimal = (BigDecimal) event.getData();
            setRawValue( decimal );
            validate( decimal );
            // Fires the client change event so the effect also sees programmatic updates.
            if (_effect != null) {
                runClientJs( "jq( '$%s' ).trigger('change')", getId() );
            }
        } else if ( _var != null ) {
            BigDecimal decimal = getValue();
            // Listening is switched off during the capture and restored in finally.
            setListening( false );
            try {
                _var.capture( decimal );
            } catch ( Exception ex ) {
                LOG.error( ex.getMessage(), ex );
                ComponentUtils.onWrongValue( this, decimal );
            } finally {
                setListening( true );
            }
        }
    }

    @Override
    public void notify( VarEvent event ) {
        updateReadOnly();
        updateValue();
    }

    @Override
    public boolean isActive() {
        return _isListeningEnabled;
    }

    private void updateReadOnly() {
        boolean definedRo = isReadonly();
        // Unlike the date box, this box has no button to toggle; only the readonly flag is sent.
        boolean readOnly = definedRo || _var.isReadOnly();
        smartUpdate( "readonly", readOnly );
    }

    @Override
    protected void renderProperties( org.zkoss.zk.ui.sys.ContentRenderer pRenderer ) throws java.io.IOException {
        super.renderProperties( pRenderer );
        // ZK drops smart updates made before the first rendering, so a read-only var is rendered here.
        render( pRenderer, "readonly", _var != null && _var.isReadOnly() );
    }

    protected void setListening( boolean pEnabled ) {
        _isListeningEnabled = pEnabled;
    }

    protected void updateValue() {
        // Requires a bound variable; the value is applied later in onEvent.
        Events.postEvent( "onVarChange", this, _var.toJava() );
    }

    private void checkVar( LiteralVar pVar ) {
        // Only xsd:decimal is accepted; other datatypes throw IllegalArgumentException.
        if ( !XSD.DECIMAL.equals( pVar.getDatatype() ) )  {
            throw new IllegalArgumentException( String.format( "Literal variable %s does not display xsd:decimal datatype",
                                                               pVar ) );
        }
    }

    private void runClientJs( String pJsString, Object... args ) {
        // Fills the placeholders with String.format. For a box with id amount, the trigger call
        // targets '$amount'.
        Clients.evalJavaScript( String.format( pJsString, args ) );
    }

    protected static <T> T checkNonNull( T t, String pParamName ) {
        if (t == null) {
            throw new IllegalArgumentException( "Null " + pParamName + "not allowed" );
        }
        return t;
    }

}
