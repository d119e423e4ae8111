package com.fenterix.clerzk.renderer;

import org.zkoss.zul.Image;
import org.zkoss.zul.impl.LabelImageElement;

/**
 * Abstract class to implement the concept of actually
 * providing the image name to set to each ZK image.
 * 
 * <p>The default null value for a missing resource is an empty
 * string. All calls to render a non-<code>null</code> value set a string returned
 * from {@link #_getImage(java.lang.Object) }, which is a
 * protected method to be implemented by subclasses.
 * 
 */
public abstract class ImageLiteralRenderer implements ImageRenderer {
    
    /**
     * Never null, because the setter maps null back to the empty default.
     */
    private String _nullValue = "";
    
    /**
     * Returns the value when the current literal value (i.e. the
     * object to render) is <code>null</code>.
     * 
     * @return The value to set as an image when no object value is
     * determined.
     */
    public String getNullValue() {
        return _nullValue;
    }
    
    /**
     * Set the <code>null</code> value.
     * 
     * @param pNullValue The new <code>null</code> value.
     */
    public void setNullValue(String pNullValue) {
        // Mapping null to "" means the render methods never pass null to a component.
        _nullValue = (pNullValue == null) ? "" : pNullValue;
    }

    @Override
    public void renderImage(LabelImageElement pElement, Object pValue) {
        // _getImage is called only for non-null values. A null value sets the null value instead.
        pElement.setImage(pValue == null ? _nullValue : _getImage(pValue));
    }

    @Override
    public void renderHover(LabelImageElement pElement, Object pValue) {
        pElement.setHoverImage(pValue == null ? _nullValue : _getImage(pValue));
    }

    @Override
    public void renderImage(Image pElement, Object pValue) {
        pElement.setSrc(pValue == null ? _nullValue : _getImage(pValue));
    }

    @Override
    public void renderHover(Image pElement, Object pValue) {
        pElement.setHover(pValue == null ? _nullValue : _getImage(pValue));
    }

    /**
     * Receives only non-null values from this class's render methods.
     */
    protected abstract String _getImage(Object pValue);

    protected static <T> T checkNonNull(T pX) {
        if (pX == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pX;
    }
}
