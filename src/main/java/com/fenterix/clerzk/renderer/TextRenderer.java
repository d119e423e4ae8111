/*
 * Serializable renderer that produces a String from an Element.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.sw.elements.Element;

import java.io.Serializable;

public interface TextRenderer extends GenericRenderer<String>, Serializable {
    
    public String render(Element pElement);

}
