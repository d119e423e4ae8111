package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.XSD;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;

/**
 * A ZK component that displays a longbox (i.e. box to capture only integer numbers)
 * allowing the user to interact with the value of an {@link LiteralVar} holding a
 * long value.
 * <p>
 * This component handles both xsd:integer and xsd:long.
 */
public class Longbox
  extends org.zkoss.zul.Longbox
  implements VarListener, EventListener, Deferrable, AfterCompose {

  private static final Logger LOG = LoggerFactory.getLogger(Longbox.class);

  private LiteralVar _var;

  private static final long serialVersionUID = -2469644089611674851L;

  /**
   * False until the variable is bound, so isActive reports inactive before then.
   */
  private boolean _listening = false;

  private Effect _effect;

  public Longbox() {
    super();
  }

  public Longbox( int i ) {
    super( i );
  }

  public Longbox( long l ) {
    super( l );
  }

  /** Color to be used in the watermark */
  public void setWatermarkColor(String pColor) {

    if (!(_effect instanceof Watermark)) {
      throw new IllegalStateException(
        "Illegal attempt to set up a watermark " +
          "colour on an effect other"
          + " than watermark: " + _effect);
    }
    ((Watermark) _effect).setColor(pColor);
  }

  public void setWatermark(Watermark pWatermark) {
    checkEffectAlreadySet();
    _effect = pWatermark;
  }

  private void checkEffectAlreadySet() {
    if (_effect != null) {
      throw new IllegalStateException(
        "Another effect has already been set: " + _effect);
    }
  }

  /**
   * To be invoked by the zul file. Attaches this component to the variable
   * behind the binding
   */
  public void afterCompose() {
    ComponentUtils.setUpFocusManagement(this);
    if (_effect != null) {
      _effect.apply(this);
    }
    if (_var != null) {
      _var.attach( this );
      addEventListener( Events.ON_CHANGE, this );
      addEventListener( "onVarChange", this );
      _listening = true;
      if( _var.getValue() != null ) {
        updateValue();
      }
    }
  }

  public void setWatermark(String pWatermark) {
    setWatermark(new FixedWatermark(checkNonNull(pWatermark, "watermark")));
  }

  public void setWatermark(LiteralVar pWatermark) {
    setWatermark(new VarWatermark(checkNonNull(pWatermark, "watermark")));
  }

  public LiteralVar getVar() {
    return _var;
  }

  //Defines the variable bound to this screen element.
  public void setVar( LiteralVar pVar ) {
    if ( _var != null && pVar != _var ) {
      _var.detach(this);
    }
    _var = pVar;
    if ( _var != null ) {
      checkVar( pVar );
      ClerzkFormat clerzkFormat = _var.getFormat();
      if (null != clerzkFormat) {
        setFormat( clerzkFormat.getOriginalDefinition() );
      }
      ClientConstraintBuilder.dealWithVarConstraints( this, _var );
      // Binding here attaches and registers listeners right away, so a variable set after
      // composition is still followed; afterCompose repeats this when the variable was already
      // set.
      _var.attach(this);
      addEventListener(Events.ON_CHANGE, this);
      addEventListener("onVarChange", this);
      // The value is posted before the read-only state is pushed.
      if( _var.getValue() != null ) {
        updateValue();
      }
      updateReadOnly();
    }
  }

  @Override
  public boolean isDeferrable() {
    return _var == null || _var.getListeners().size() == 1;
  }

  @Override
  public void onEvent(Event event) {
    if ( "onVarChange".equals( event.getName() ) ) {
      //Invoked by the variable so that this component catches up with it.
      Object aux = event.getData();
      // xsd:integer values may arrive as BigInteger and are narrowed with longValue, which keeps
      // only the low 64 bits: 2^64 + 5 becomes 5. Any other data must be a Long.
      Long lon = aux == null ?
        null :
        aux instanceof BigInteger ? ((BigInteger)aux).longValue() : ((Long)aux).longValue();
      //Set the raw value and validate it; with an effect, trigger the client side
      //change so that the effect re-renders over it.
      setRawValue(lon);
      validate(lon);
      if (_effect != null) {
        runClientJs("jq( '$%s' ).trigger('change')",getId());
      }
    } else if ( _var != null ) {
      // The user has typed in a new value in this component
      Long lon = getValue();
      // Listening is off during capture so the variable's notification of this change is not sent
      // back to the box.
      _listening = false;
      try {
        _var.capture( lon );
      } catch (Exception ex) {
        LOG.error(ex.getMessage(), ex);
        ComponentUtils.onWrongValue( this, lon );
      } finally {
        _listening = true;
      }
    }
  }

  protected void updateValue() {
    Events.postEvent("onVarChange", this, _var.toJava());
  }

  @Override
  public void notify( VarEvent event ) {
    updateReadOnly();
    updateValue();
  }

  @Override
  public boolean isActive() {
    return _listening;
  }

  private void checkVar( LiteralVar pVar ) {
    // Both xsd:long and xsd:integer are accepted, which is why onEvent converts BigInteger values.
    if( !XSD.LONG.equals( pVar.getDatatype() ) &&
      !XSD.INTEGER.equals( pVar.getDatatype() ) )
    {
      throw new IllegalArgumentException( String.format(
        "Literal variable %s does not display xsd:long or "
          + "xsd:integer datatype", pVar ) );
    }
  }

  private void updateReadOnly() {
    boolean definedRo = isReadonly();
    boolean readOnly = definedRo || _var.isReadOnly();
    smartUpdate("readonly", readOnly);
  }

  @Override
  protected void renderProperties(org.zkoss.zk.ui.sys.ContentRenderer pRenderer) throws java.io.IOException {
    super.renderProperties(pRenderer);
    // ZK drops smart updates made before the first rendering, so a read-only var is rendered here.
    render(pRenderer, "readonly", _var != null && _var.isReadOnly());
  }

  private void runClientJs( String pJsString, Object... args ) {
    Clients.evalJavaScript( String.format( pJsString, args ) );
  }

  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + "not allowed");
    }
    return t;
  }

}
