package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.dt.DT;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Deferrable;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;

/**
 * A ZK component that displays a doublebox allowing the user to interact with
 * the value of a {@link LiteralVar}.
 * <p>
 * So far, Float and Double xsd datatypes are supported.
 */
public class Doublebox extends org.zkoss.zul.Doublebox
    implements VarListener, EventListener, Deferrable, AfterCompose {
  private static final Logger LOG = LoggerFactory.getLogger(Doublebox.class);

  private LiteralVar _var;
  private DT _dt;
  private boolean _isListeningEnabled = true;

  private static final long serialVersionUID = -5621394347602390840L;

  private Effect _effect;

  /** Color to be used in the watermark */
  public void setWatermarkColor(String pColor) {
    // A colour can only be set once a watermark effect is in place; with no effect set yet, this
    // throws too, so the watermark must be set before its colour.
    if (!(_effect instanceof Watermark)) {
      throw new IllegalStateException(
          "Illegal attempt to set up a watermark colour on an effect other"
              + " than watermark: " + _effect);
    }
    ((Watermark) _effect).setColor(pColor);
  }

  /**
   * A component holds at most one effect, so any second call to a setWatermark overload throws.
   */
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

  public void setWatermark(String pWatermark) {
    setWatermark(new FixedWatermark(checkNonNull(pWatermark, "watermark")));
  }

  public void setWatermark(LiteralVar pWatermark) {
    setWatermark(new VarWatermark(checkNonNull(pWatermark, "watermark")));
  }

  /**
   * To be invoked by the zul file. Attaches this component to the variable
   * behind the binding.
   */
  public void afterCompose() {
    // Falls back to the default decimal format only when neither the zul nor the bound variable's
    // format has supplied one; an empty format counts as none.
    if (getFormat() == null || getFormat().isEmpty()) {
      setFormat(DefaultDecimalNumberFormat.get());
    }
    ComponentUtils.setUpFocusManagement(this);
    if (_effect != null) {
      _effect.apply(this);
    }
    // Attaching and listener registration happen here, not in setVar, so a variable set before
    // composition is only followed once the component is composed.
    if (_var != null) {
      _var.attach(this);
      addEventListener(Events.ON_CHANGE, this);
      addEventListener("onVarChange", this);
      _isListeningEnabled = true;
      // A null variable value leaves the box with whatever value it was composed with.
      if (_var.getValue() != null) {
        updateValue();
      }
    }
  }

  public Doublebox() {
    super();
  }

  public Doublebox(double value) {
    super(value);
  }

  public Doublebox(Double value) {
    super(value);
  }

  public LiteralVar getVar() {
    return _var;
  }

  // Defines the variable bound to this screen element.
  public void setVar(LiteralVar pVar) {
    // The old variable is detached only when a different one replaces it; setting the same
    // variable again keeps its attachment.
    if (_var != null && pVar != _var) {
      _var.detach(this);
    }
    _var = pVar;
    if (_var != null) {
      checkVar(pVar);
      ClerzkFormat clerzkFormat = _var.getFormat();
      if (clerzkFormat != null) {
        setFormat(clerzkFormat.getOriginalDefinition());
      }
      ClientConstraintBuilder.dealWithVarConstraints(this, _var);
      updateReadOnly();
    }
  }

  private void updateReadOnly() {
    // The variable can make the box read-only but cannot lift a read-only flag set on the
    // component itself.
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

  @Override
  public boolean isDeferrable() {
    // Changes may be deferred only while this box is the variable's sole listener; with other
    // listeners, onChange must reach the server at once so they stay in step.
    return _var == null || _var.getListeners().size() == 1;
  }

  @Override
  public void onEvent(Event event) throws Exception {
    if ("onVarChange".equals(event.getName())) {
      // An xsd:float var holds a Float, shown as the double of the same decimal text.
      Double dbl = event.getData() == null ? null : Double.valueOf( event.getData().toString() );
      // Invoked by the variable so that this component catches up with it.
      setRawValue(dbl);
      // Validate, and fire a client change so the effect re-renders over the value coming from the
      // variable.
      validate( dbl );
      if (_effect != null) {
        runClientJs("jq( '$%s' ).trigger('change')", getId());
      }
    } else if (_var != null) {
      // The user has typed in a new value in this component
      Double dbl = getValue();
      // ZK will throw a wrong value exception when the type of the variable
      // is float (because Double values will silently trim themselves down...)
      // and the value does not fit in the Float format (i.e. the value is too
      // big or too small).
      // In order to avoid resetting the value back to the original one we
      // capture the bad value prior to attempting the change in the value, so
      // that we can display it back within an error message.
      // If the user corrects it, fine, otherwise it will get reverted to the
      // original value
      if (_dt == DT.XSD_FLOAT && invalidFloatValue(dbl)) {
        ComponentUtils.onWrongValue( this, dbl );
      }
      // Listening is off during capture so the variable's notification of this same change is not
      // sent back to the box; finally restores it even if capture throws.
      setListening( false );
      try {
        _var.capture( dbl );
      } catch ( Exception ex ) {
        LOG.error( ex.getMessage(), ex );
        ComponentUtils.onWrongValue( this, dbl );
      } finally {
        setListening( true );
      }
    }
  }

  private boolean invalidFloatValue( Double pDbl ) {
    // Zero is a valid float but would fail the test below, since its magnitude is under
    // Float.MIN_VALUE. For example, 1e-50 (below about 1.4e-45) and 1e39 (above about 3.4e38) are
    // both flagged.
    if ( pDbl == null || pDbl == 0 ) {
      return false;
    }
    double magnitude = Math.abs( pDbl );
    return magnitude < Float.MIN_VALUE || magnitude > Float.MAX_VALUE;
  }

  /**
   * Invoked by the variable when its value changes so that this component
   * catches up with it.
   */
  @Override
  public void notify(VarEvent event) {
    updateReadOnly();
    updateValue();
  }

  @Override
  public boolean isActive() {
    return _isListeningEnabled;
  }

  protected void setListening(boolean pEnabled) {
    _isListeningEnabled = pEnabled;
  }

  protected void updateValue() {
    // The value is posted as an event, so the box updates when the event is processed rather than
    // inside the variable's notification.
    Events.postEvent("onVarChange", this, _var.toJava());
  }

  private void checkVar(LiteralVar pVar) {
    // Only xsd:float and xsd:double are accepted; the datatype is kept for the float range check
    // in onEvent.
    DT dt = DT.getDTFor( pVar.getDatatype() );
    switch (dt) {
      case XSD_FLOAT:
      case XSD_DOUBLE:
        _dt = dt;
        return;
      default:
        throw new IllegalArgumentException( String.format(
          "Literal variable %s does not display xsd:double datatype", pVar ) );
    }
  }

  private void runClientJs(String pJsString, Object... args) {
    Clients.evalJavaScript(String.format(pJsString, args));
  }

  /**
   * Returns its argument so the check can be used inline.
   */
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + "not allowed");
    }
    return t;
  }
}
