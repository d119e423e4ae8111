/*
 * Binds a ZK date box two ways to a date or date-time literal variable. Variable changes arrive
 * through notify and are posted as onVarChange events, which write the value into the box. User
 * edits arrive as onChange and are captured back into the variable. During that capture, isActive
 * reports false. Only one effect, either a mask or a watermark, can be set. Each effect is applied
 * in afterCompose, together with a client-side date-range hint built from the simple date
 * constraints.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.au.out.AuInvoke;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Constraint;

public class Datebox extends org.zkoss.zul.Datebox implements VarListener, EventListener, Deferrable, AfterCompose {

    private static final Logger LOG = LoggerFactory.getLogger( Datebox.class );

    /**
     * Shared across instances; afterCompose formats with a clone of it.
     */
    public static final SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat( "yyyyMMdd" );

    private LiteralVar _var;
    private Effect _effect;
    /**
     * Starts as true, so the box listens as soon as setVar attaches it.
     */
    private boolean _isListeningEnabled = true;
    private static final long serialVersionUID = -5852829760730081573L;

    public Datebox() {
        super();
        // Only this constructor turns off lenient date parsing.
        setLenient( false );
    }

    public Datebox( Date pDate ) {
        super( pDate );
    }

    public LiteralVar getVar() {
        return _var;
    }

    /**
     * Throws IllegalStateException if a mask or watermark has already been set.
     */
    public void setMask( String pMask ) {
        checkEffectAlreadySet();
        _effect = new Mask( pMask );
    }

    /**
     * Has an effect only after setMask; otherwise the call does nothing.
     */
    public void setReadableMask( String pReadableMask ) {
        if (_effect instanceof Mask) {
            ((Mask) _effect).setReadableMask( pReadableMask );
        }
    }

    public void setWatermark( String pWatermark ) {
        setWatermark( new FixedWatermark( checkNonNull( pWatermark, "watermark" ) ) );
    }

    public void setWatermark( LiteralVar pWatermark ) {
        setWatermark( new VarWatermark( checkNonNull( pWatermark, "watermark" ) ) );
    }

    /**
     * The watermark must be set before its colour; otherwise this throws IllegalStateException.
     */
    public void setWatermarkColor( String pColor ) {
        if ( !(_effect instanceof Watermark) ) {
            throw new IllegalStateException( "Illegal attempt to set up a watermark colour on an effect other than watermark: " +
                                             _effect );
        }
        ((Watermark) _effect).setColor( pColor );
    }

    public void setWatermark( Watermark pWatermark ) {
        checkEffectAlreadySet();
        _effect = pWatermark;
    }

    @Override
    public void afterCompose() {
        ComponentUtils.setUpFocusManagement( this );
        if (_effect != null) {
            _effect.apply( this );
        }
        // Map keyed by isGreater. A lower and an upper bound fill at most two entries, and a
        // second constraint of the same kind replaces the first.
        Map<Boolean, Date> dates = new HashMap<Boolean, Date>(2);
        Constraint constraint = getConstraint();
        if (constraint instanceof CompoundConstraint) {
            for (Constraint c : ((CompoundConstraint) constraint).getConstraints()) {
                if (c instanceof SimpleDateConstraint) {
                    SimpleDateConstraint sdc = (SimpleDateConstraint) c;
                    dates.put( sdc.isGreater(), sdc.getValue() );
                }
            }
        } else if (constraint instanceof SimpleDateConstraint) {
            SimpleDateConstraint sdc = (SimpleDateConstraint) constraint;
            dates.put( sdc.isGreater(), sdc.getValue() );
        }

        StringBuilder sb = new StringBuilder();
        // A copy of the shared format, since a SimpleDateFormat is not safe for concurrent use.
        SimpleDateFormat yyyyMMdd = (SimpleDateFormat) YYYY_MM_DD.clone();
        // One bound gives "after " or "before " followed by the date as yyyyMMdd. Two bounds give
        // "between <greater-than date> and <less-than date>". With no bounds, nothing is sent to
        // the client.
        switch (dates.size()) {
            case 1:
                Map.Entry<Boolean, Date> entry = dates.entrySet().iterator().next();
                sb.append( entry.getKey() ? "after " : "before " );
                sb.append( yyyyMMdd.format( entry.getValue() ) );
                break;
            case 2:
                sb.append( "between " );
                sb.append( yyyyMMdd.format( dates.get( true ) ) );
                sb.append( " and " );
                sb.append( yyyyMMdd.format( dates.get( false ) ) );
                break;
        }
        if (sb.length() > 0) {
            Clients.response( new AuInvoke( this, "setConstraint", sb.toString() ) );
        }
    }

    /**
     * Binds immediately. The order is: the datatype check, which throws for non-date types; the
     * format; the constraints; attaching; and the listeners. A null value is not pushed, so the
     * box keeps its current content.
     */
    public void setVar( LiteralVar pVar ) {
        if (_var != null && pVar != _var) {
            _var.detach( this );
        }
        _var = pVar;
        if (_var != null) {
            checkVar( _var );
            ClerzkFormat clerzkFormat = _var.getFormat();
            if ( clerzkFormat != null ) {
                setFormat( clerzkFormat.getOriginalDefinition() );
            }
            ClientConstraintBuilder.dealWithVarConstraints( this, _var );
            _var.attach( this );
            addEventListener( Events.ON_CHANGE, this );
            addEventListener( "onVarChange", this );
            if ( _var.getValue() != null ) {
                updateValue();
            }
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
    public void onEvent( Event event ) {
        if ( "onVarChange".equals( event.getName() ) ) {
            Object date = event.getData();
            // The variable may hold an XML calendar, which is turned into a Date before it is
            // shown.
            if ( date instanceof XMLGregorianCalendar) {
                date = ((XMLGregorianCalendar) date).toGregorianCalendar().getTime();
            }
            // setRawValue writes the value without raising onChange, so this update is not
            // captured back into the variable.
            setRawValue( date );
            validate( date );
        } else if (_var != null) {
            Date date = getValue();
            // Listening is switched off around the capture and always switched back on in finally,
            // even when the value is rejected.
            setListening( false );
            try {
                _var.capture( date );
            } catch ( InvalidValueException ex ) {
                LOG.error( ex.getMessage(), ex );
                ComponentUtils.onWrongValue( this, date );
            } finally {
                setListening( true );
            }
        }
    }

    @Override
    public void setReadonly( boolean readOnly ) {
        super.setReadonly( readOnly );
        // A read-only box also hides its calendar button.
        setButtonVisible( !readOnly );
    }

    public void notify( VarEvent event ) {
        updateReadOnly();
        updateValue();
    }

    @Override
    public boolean isActive() {
        return _isListeningEnabled;
    }

    protected void setListening( boolean pEnabled ) {
        _isListeningEnabled = pEnabled;
    }

    protected void updateValue() {
        // Posted as an event instead of being set directly, so onEvent applies it later. Requires
        // a bound variable.
        Events.postEvent( "onVarChange", this, _var.toJava() );
    }

    private void checkVar( LiteralVar pVar ) {
        // Accepts only xsd:date or xsd:dateTime; other datatypes throw IllegalArgumentException.
        if ( !XSD.DATE.equals( pVar.getDatatype() ) && ! XSD.DATE_TIME.equals( pVar.getDatatype() ) )  {
            throw new IllegalArgumentException( String.format( "Literal variable %s does not display xsd:time datatype",
                                                               pVar ) );
        }
    }

    private void updateReadOnly() {
        boolean definedRo = isReadonly();
        // The box is read-only if either the component or the variable says so. The button shows
        // only if it was visible and the box is writable.
        boolean readOnly = definedRo || _var.isReadOnly();
        smartUpdate( "readonly", readOnly );
        smartUpdate( "buttonVisible", isButtonVisible() && !readOnly );
    }

    @Override
    protected void renderProperties( org.zkoss.zk.ui.sys.ContentRenderer pRenderer ) throws java.io.IOException {
        super.renderProperties( pRenderer );
        // ZK drops smart updates made before the first rendering, so a read-only var is rendered
        // here, without the calendar button as setReadonly does.
        if (_var != null && _var.isReadOnly()) {
            pRenderer.render( "readonly", true );
            pRenderer.render( "buttonVisible", false );
        }
    }

    private void checkEffectAlreadySet() {
        if (_effect != null) {
            throw new IllegalStateException( "Another effect has already been set: " + _effect );
        }
    }

    /**
     * Returns its argument, so it can be used inline; null throws IllegalArgumentException naming
     * the parameter.
     */
    protected static <T> T checkNonNull( T t, String pParamName ) {
        if (t == null) {
            throw new IllegalArgumentException( "Null " + pParamName + "not allowed" );
        }
        return t;
    }

}
