/*
 * Component renderer contract for ZK label-image elements: it takes an image renderer and a
 * just-image flag and yields a model element's literal value.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.impl.LabelImageElement;

public interface LabelImageElementRenderer<T extends LabelImageElement>
      extends ComponentRenderer<T>
{
   void setImageRenderer(ImageRenderer pRenderer);

   void setJustImage(boolean pJustImage);

   LiteralValue getLiteralValue(Element pElement);
}
