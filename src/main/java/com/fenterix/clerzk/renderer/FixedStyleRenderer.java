package com.fenterix.clerzk.renderer;

import org.zkoss.zk.ui.HtmlBasedComponent;

/**
 * Sets the same fixed style to every component (either as style or as sclass).
 * 
 */
public class FixedStyleRenderer implements StyleRenderer {
    
    private boolean _direct = true;
    private String _style;
    private static final long serialVersionUID = -2781450135092277209L;
    
    /**
     * Creates a new instance.
     * 
     * @param pStyle The style or sclass to set.
     * @param pDirect <code>true</code> if the <i>style</i> must
     * be set to the <i>pure</i> component and <code>false</code>
     * if <i>sclass</i> is to be set instead.
     */
    public FixedStyleRenderer(String pStyle, boolean pDirect) {
        // The style is required up front. The rendered value is never looked at, so every
        // component gets the same string.
        _style = checkNonNull(pStyle,"style");
        _direct = pDirect;
    }
    
    @Override
    public void render(HtmlBasedComponent pComponent, Object pValue) {
        // Only one of style and sclass is set; the other attribute keeps whatever the component
        // already had.
        if (_direct) {
            pComponent.setStyle(_style);
        }
        else {
            pComponent.setSclass(_style);
        }
    }

    protected static <T> T checkNonNull(T pX,String pParamName) {
        if (pX == null) {
            throw new IllegalArgumentException("Null " + pParamName + " not allowed");
        }
        return pX;
    }
}
