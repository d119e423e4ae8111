package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Textbox;

/**
 * A Textbox which contains the value of a {@link Function}.
 * The component is not editable but it does react to changes in the value of
 * the underlying function.
 * The null value representation for this component defaults to an empty string.
 */
public class FunctionInputBox extends Textbox
    implements VarListener
{

  private Function _var;
  private String _nullValueRepresentation = "";

  public FunctionInputBox() {
    super();
    // Calls the superclass directly because this class's own setReadonly ignores every call.
    super.setReadonly(true);
  }

  public FunctionInputBox( String pString ) throws WrongValueException {
    super( pString );
    super.setReadonly(true);
  }

  public String getNullValueRepresentation() {
    return _nullValueRepresentation;
  }

  /**
   * Sets the text used to represent the null value when the target value is
   * null.
   */
  public void setNullValueRepresentation( String pNullValueRepresentation ) {
    _nullValueRepresentation = pNullValueRepresentation;
  }

  public Function getVar() {
    return _var;
  }

  /** Defines the variable bound to this screen element.
   */
  public void setVar( Function pVar ) {
    // Unlike the editable boxes, the variable is attached here immediately, with no afterCompose
    // step.
    if ( _var != null && pVar != _var ) {
      _var.detach(this);
    }
    _var = pVar;
    if ( _var != null ) {
      _var.attach(this);
      // With a null value, the box keeps its constructor text until the first notification.
      if( _var.getValue() != null ) {
        updateValue();
      }
    }
  }


  /** Invoked by the variable when its value changes so that this component
   * catches up with it.
   */
  @Override
  public void notify(VarEvent event) {
    updateValue();
  }

  @Override
  public boolean isActive() {
    // FunctionInputBox is always active and reacts to updates every time.
    return true;
  }

  @Override
  public boolean isReadonly() {
    // Force readonly regardless of outside requests of none readonly.
    // This textbox should never be editable
    return true;
  }

  /**
   * Ignored so that no attribute or caller can make the box editable.
   */
  @Override
  public void setReadonly(boolean readonly) {
    // Refuse to change the readonly since this control should always be
    // readonly
  }

  /**
   * Renders the current value of the function (or the null value
   * representation) and switches the textbox to multiline when the text
   * spans more than one line.
   */
  private void updateValue() {
    // Display the text corresponding to the current value of the function.
    // Otherwise show the null value representation

    String updatedValue = getNullValueRepresentation();

    if ( _var != null ) {
      Object propValue = _var.toJava();
      if (propValue != null) {
        LocaleBasedLiteralRenderer lr = LocaleBasedLiteralRenderer
          .getSessionInstance();
        // Elements (literals and resources) are rendered as they are; other Java values are first
        // turned into typed literals so the session renderer formats both alike.
        if (propValue instanceof Element) {
          updatedValue = lr.render((Element) propValue).getLiteral();
        } else {
          updatedValue = lr.render(
              DatatypeMappings.getInstance().toTypedLiteral(propValue)).
              getLiteral();
        }
      }
    }
    // Multiline is recomputed on every update, so it switches off again when the text no longer
    // contains a newline.
    boolean multiline = ( updatedValue != null && updatedValue.indexOf( '\n' ) != -1 );
    setMultiline( multiline );
    setValue( updatedValue );
  }

}
