/*
 * Text renderer whose output is the current string value of a fixed literal variable, whatever
 * element it is asked to render.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

public class LiteralTextRenderer
      implements TextRenderer
{
   private LiteralVar _var;

   private static final long serialVersionUID = 1333623184774469005L;

   public LiteralTextRenderer(LiteralVar pValue)
   {
      super();
      _var = checkNonNull(pValue);
   }

   public String render(Element pElement)
   {
      // Reads the variable on each call, so the text follows later changes to its value.
      return _var.getValue().getValue();
   }

   protected static <T> T checkNonNull(T t)
   {
      if(t == null)
         throw new IllegalArgumentException("Null not allowed");
      return t;
   }
}
