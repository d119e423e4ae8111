/*
 * Param that follows a property path from an element through the container's model and converts
 * what it finds to a Java value, with a format string defaulting to "%s".
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public class PropertyParam
   implements Param
{
   private static final DatatypeMappings DTM = DatatypeMappings.getInstance();
   private Container _ctn;
   private RelativePath _path;
   private String _format = "%s";

   private static final long serialVersionUID = -4520224891817350641L;

   public PropertyParam(Container pCtn, URIRef... pProperties)
   {this("%s", pCtn, new RelativePath(pProperties));}

   public PropertyParam(String pFormat, Container pCtn, URIRef... pProperties)
   {this(pFormat, pCtn, new RelativePath(pProperties));}

   public PropertyParam(Container pCtn, RelativePath pPath)
   {this("%s", pCtn, pPath);}

   /**
    * No argument is null-checked here; a null container or path surfaces only when toJava runs.
    */
   public PropertyParam(String pFormat, Container pCtn, RelativePath pPath)
   {
      _ctn = pCtn;
      _path = pPath;
      _format = pFormat;
   }

   public String getFormat()
   {return _format;}

   public Container getContainer()
   {return _ctn;}

   public Object toJava(Element pElement){
      Element element = _path.resolveOne(pElement, _ctn.getValue());
      // An unresolved path yields null rather than an exception.
      if(element == null)
         return null;
      Object obj;
      // Untyped literals yield their lexical string and non-literals their toString.
      if(element.isLiteral()){
         Literal l = element.asLiteral();
         if(l.hasDatatype()){
            switch(DT.getDTFor(l.getDatatype())){
               // Date, date-time and time literals go through toDate; every other typed literal
               // uses the general toJava mapping.
               case XSD_DATE:
               case XSD_DATE_TIME:
               case XSD_TIME:
                  obj = DTM.toDate(l);
                  break;
               default:
                  obj = DTM.toJava(l);
                  break;
            }
         }else
            obj = l.getValue();
      }else{
         obj = element.toString();
      }
      return obj;
   }
}
