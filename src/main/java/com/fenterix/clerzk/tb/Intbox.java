package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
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
import org.zkoss.zk.ui.util.Clients;

/**
 * A ZK component that displays an intbox allowing the user to interact with the
 * value of an {@link LiteralVar} holding an int value.
 */
public class Intbox extends org.zkoss.zul.Intbox
    implements VarListener, EventListener, Deferrable, AfterCompose
{
  private static final Logger LOG = LoggerFactory.getLogger( Intbox.class );
  private LiteralVar _var;
  /**
   * Stays false until afterCompose binds the variable, so isActive reports the box inactive before
   * composition.
   */
  private boolean _isListeningEnabled = false;

  private static final long serialVersionUID = -3738145223248410389L;

  private Effect _effect;

  public Intbox() {
    super();
  }

  public Intbox( int i ) {
    super( i );
  }

  public void setWatermark( String pWatermark ) {
    setWatermark( new FixedWatermark( checkNonNull( pWatermark, "watermark" ) ) );
  }

  public void setWatermark( LiteralVar pWatermark ) {
    setWatermark( new VarWatermark( checkNonNull( pWatermark, "watermark" ) ) );
  }

  /** Color to be used in the watermark */
  public void setWatermarkColor( String pColor ) {
    if( !( _effect instanceof Watermark ) ) {
      throw new IllegalStateException( "Illegal attempt to set up a watermark colour on an effect other"
          + " than watermark: " + _effect );
    }
    ( ( Watermark ) _effect ).setColor( pColor );
  }

  public void setWatermark( Watermark pWatermark ) {
    checkEffectAlreadySet();
    _effect = pWatermark;
  }

  private void checkEffectAlreadySet() {
    if( _effect != null ) {
      throw new IllegalStateException( "Another effect has already been set: " + _effect );
    }
  }

  /**
   * To be invoked by the zul file. Attaches this component to the variable
   * behind the binding
   */
  public void afterCompose() {
    ComponentUtils.setUpFocusManagement( this );
    if( _effect != null ) {
      _effect.apply( this );
    }
    // The variable is attached and listeners are registered only here, so a variable set after
    // composition is not followed.
    if( _var != null ) {
      _var.attach( this );
      addEventListener( Events.ON_CHANGE, this );
      addEventListener( "onVarChange", this );
      _isListeningEnabled = true;
      if( _var.getValue() != null ) {
        updateValue();
      }
    }
  }

  public LiteralVar getVar() {
    return _var;
  }

  // Defines the variable bound to this screen element.
  public void setVar( LiteralVar pVar ) {
    // The old variable is detached only when a different one replaces it.
    if( _var != null && pVar != _var ) {
      _var.detach( this );
    }
    _var = pVar;
    if( _var != null ) {
      checkVar( pVar );
      ClerzkFormat clerzkFormat = _var.getFormat();
      if( null != clerzkFormat ) {
        setFormat( clerzkFormat.getOriginalDefinition() );
      }
      ClientConstraintBuilder.dealWithVarConstraints( this, _var );
      updateReadOnly();
    }
  }
  
  /**
   * Invoked by the variable when its value changes so that this component
   * catches up with it.
   */
  @Override
  public void notify( VarEvent event ) {
    updateReadOnly();
    updateValue();
  }

  @Override
  public boolean isDeferrable() {
    // Deferral is allowed only while this box is the variable's sole listener.
    return _var == null || _var.getListeners().size() == 1;
  }

  @Override
  public void onEvent( Event event ) {
    if( "onVarChange".equals( event.getName() ) ) {
      // Invoked by the variable so that this component catches up with it.
      Integer aux =( Integer )event.getData();
      setRawValue( aux );
      validate( aux );
      // The client change event is fired only when an effect is set.
      if( _effect != null ) {
        runClientJs( "jq( '$%s' ).trigger('change')", getId() );
      }
    } else if( _var != null ) {
      // The user has typed in a new value in this component
      Integer integer = getValue();
      // Listening is off while capturing so the resulting notification is not sent back to the
      // box; finally restores it even if capture fails.
      setListening( false );
      try {
        _var.capture( integer );
      } catch( Exception ex ) {
        LOG.error( ex.getMessage(), ex );
        ComponentUtils.onWrongValue( this, integer );
      } finally {
        setListening( true );
      }
    }
  }

  @Override
  public boolean isActive() {
    return _isListeningEnabled;
  }

  protected void setListening( boolean pEnabled ) {
    _isListeningEnabled = pEnabled;
  }

  protected void updateValue() {
    Events.postEvent( "onVarChange", this, _var.toJava() );
  }

  private void checkVar( LiteralVar pVar ) {
    // Only xsd:int is accepted.
    if( !XSD.INT.equals( pVar.getDatatype() ) ) {
      throw new IllegalArgumentException( String.format(
          "Literal variable %s does not display xsd:int datatype", pVar ) );
    }
  }

  private void updateReadOnly() {
    boolean definedRo = isReadonly();
    // The variable can add read-only but cannot clear the component's own flag.
    boolean readOnly = definedRo || _var.isReadOnly();
    smartUpdate( "readonly", readOnly );
  }

  @Override
  protected void renderProperties( org.zkoss.zk.ui.sys.ContentRenderer pRenderer ) throws java.io.IOException {
    super.renderProperties( pRenderer );
    // ZK drops smart updates made before the first rendering, so a read-only var is rendered here.
    render( pRenderer, "readonly", _var != null && _var.isReadOnly() );
  }

  private void runClientJs( String pJsString, Object... args ) {
    Clients.evalJavaScript( String.format( pJsString, args ) );
  }

  protected static <T> T checkNonNull( T t, String pParamName ) {
    if( t == null ) {
      throw new IllegalArgumentException( "Null " + pParamName + "not allowed" );
    }
    return t;
  }
}
