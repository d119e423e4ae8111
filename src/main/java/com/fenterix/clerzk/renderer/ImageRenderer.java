package com.fenterix.clerzk.renderer;

import java.io.Serializable;

import org.zkoss.zul.Image;
import org.zkoss.zul.impl.LabelImageElement;

/**
 * Responsible of rendering an icon or image of any kind.
 * This interface is symmetric to the ZK image and labelimage
 * components, so it provides methods for both ZK components.
 *
 */
public interface ImageRenderer extends Serializable {

    /** Applies the rendering of the image for the label image component.
     * @param pElement The component to render the image on.
     * @param pValue The value to render.
     */
    void renderImage(LabelImageElement pElement,Object pValue);

    /**
     * Applies the rendering of the hover image for the label image component.
     * @param pElement The component to render the hover image on.
     * @param pValue The value to render.
     */
    void renderHover(LabelImageElement pElement,Object pValue);

    /** Applies the rendering of the image for the image component.
     * @param pElement The component to render the image on.
     * @param pValue The value to render.
     */
    public void renderImage(org.zkoss.zul.Image pElement, Object pValue);

    /**
     * Applies the rendering of the hover image for the image component.
     * @param pElement The component to render the hover image on.
     * @param pValue The value to render.
     */
    public void renderHover(org.zkoss.zul.Image pElement, Object pValue);
}
