/*
 * Contract for turning a model element into a LiteralValue, with a settable text for null and a
 * public clone().
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;

public interface LiteralRenderer
      extends Serializable, Cloneable
{
   public LiteralValue render(Element pPropValue);

   public String getNullRepresentation();

   void setNullRepresentation(String pNullRepresentation);

   Object clone();
}
