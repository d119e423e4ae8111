/*
 * Holds a fixed watermark text, optionally followed by a colour after a double-underscore
 * separator; single quotes in the text are escaped with a backslash, and equality and hashing
 * combine text and colour.
 */
package com.fenterix.clerzk.tb;

/**
 * A Watermark with a fixed text.
 */
public class FixedWatermark extends AbstractWatermark {

  public static final String COLOR_SEPARATOR = "__";

  private String _value;

  public FixedWatermark( String pValue ) {
    checkNonNull(pValue, "watermark value");
    // Check for a colour before parsing
    int separatorIndex = pValue.indexOf( COLOR_SEPARATOR );
    // The colour is split off only when at least one character follows the separator: "Enter__red"
    // gives text "Enter" and colour "red", while "Enter__" stays whole as text.
    if( separatorIndex != -1 && separatorIndex < pValue.length()-2 ) {
      _value = pValue.substring( 0, separatorIndex );
      _color = pValue.substring( separatorIndex+2 );
    } else {
      _value = pValue;
    }
    _value = _value.replace("'", "\\'");
  }

  public FixedWatermark( String pValue, String pColor ) {
    super( pColor );
    _value = checkNonNull(pValue, "watermark value").replace("'", "\\'");
  }

  @Override
  public String getValue() {
    return _value;
  }

  @Override
  public boolean equals( Object obj ) {
    if (!( obj instanceof FixedWatermark)) {
      return false;
    }
    FixedWatermark wm = (FixedWatermark) obj;
    return _color.equals(wm._color) && _value.equals( wm._value );
  }

  @Override
  public int hashCode() {
    return (_value+_color).hashCode();
  }

}
