package com.fenterix.clerzk.renderer;

import com.fenterix.sw.elements.Element;

import java.io.Serializable;

/**
 * Most renderer types are specialized so as to render (set values
 * or styles, for example) to the corresponding visual ZK component.
 * However, sometimes being generic is also useful:
 * retrieves a generic object which may be or not be
 * a literal object.
 *
 */
public interface GenericRenderer<T> extends Serializable {
    /**
     * Renders the given element into a generic object.
     * 
     * @param pElement The element to be rendered over the
     * return object.
     * 
     * @return The generic object the element is rendered.
     */
    T render(Element pElement);
}
