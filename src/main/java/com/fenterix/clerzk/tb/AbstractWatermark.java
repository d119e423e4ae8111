/*
 * Base for watermarks that carry a display color, defaulting to "#aaa". apply hands the component
 * and this watermark to ComponentUtils.setUpWatermark, and matches compares an input against
 * getValue() with equals.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerzk.util.ComponentUtils;

import org.zkoss.zk.ui.Component;

public abstract class AbstractWatermark implements Watermark {
    
    protected String _color = "#aaa";

	protected AbstractWatermark(String pColor) {
		_color = checkNonNull(pColor, "color");
	}

	protected AbstractWatermark() {
		super();
	}
	
	public String getColor() {
        return _color;
    }
    
    public void setColor(String pColor) {
        _color = pColor;
    }
    
    public void apply(final Component pComp) {
        ComponentUtils.setUpWatermark(pComp, this);
    }
    
    public boolean matches(String pValue) {
        return getValue().equals(pValue);
    }
    
    /**
     * Value and color are joined with no separator, e.g. value "Name" with color "#aaa" gives
     * "watermark(Name#aaa)".
     */
    public String toString() {
        return String.format("watermark(%s%s)", getValue(), _color);
    }
    
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		}
		return t;
	}	

}
