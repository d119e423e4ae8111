/*
 * Converts arbitrary data to a model element: elements pass through, State.A becomes XSD.TRUE and
 * any other State XSD.FALSE, other non-null objects become typed literals through
 * DatatypeMappings, and null stays null.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.XSD;

import java.io.Serializable;

public class ObjectRenderer
      implements Serializable
{
   private static final long serialVersionUID = -3242933499287393839L;

   protected Element toElement(Object pData)
   {
      Element e = null;
      if(pData instanceof Element){
         e = (Element) pData;
      }else if(pData instanceof State){
         e = pData == State.A ? XSD.TRUE : XSD.FALSE;
      }else if(pData != null){
         e = DatatypeMappings.getInstance().toTypedLiteral(pData);
      }
      return e;
   }
}
