/*
 * Text renderer that follows a property path from the given element and returns the literal text a
 * LiteralRenderer produces for what it finds, delegating both steps to a RelativePathRenderer.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

public class PropertyTextRenderer
      implements TextRenderer
{
   private RelativePathRenderer _propertyRenderer;

   private static final long serialVersionUID = 6686370510449725542L;

   /**
    * Each argument is checked with its name in the message, so a null fails with e.g. "Null
    * container not allowed" before the path is built.
    */
   public PropertyTextRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties)
   {
      super();
      _propertyRenderer = new RelativePathRenderer(
            checkNonNull(pLiteralRenderer, "literal renderer"),
            checkNonNull(pContainer, "container"),
            checkNonNull(pProperties, "properties")
      );
   }

   /**
    * Uses the session-wide renderer itself, not a copy, so later changes to its formats show in
    * this renderer too; requires a current ZK session.
    */
   public PropertyTextRenderer(Container pContainer, URIRef... pProperties)
   {this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer, pProperties);}

   public PropertyTextRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath)
   {
      _propertyRenderer = new RelativePathRenderer(
            checkNonNull(pLiteralRenderer, "literal renderer"),
            checkNonNull(pContainer, "container"),
            checkNonNull(pPath, "path")
      );
   }

   public PropertyTextRenderer(Container pContainer, RelativePath pPath)
   {this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer, pPath);}

   /**
    * An unresolved path reaches the literal renderer as null, so the text is then that of its null
    * representation.
    */
   public String render(Element pElement)
   {return _propertyRenderer.getOneLiteralValue(pElement).getLiteral();}

   protected static <T> T checkNonNull(T t, String pParamName)
   {
      if(t == null)
         throw new IllegalArgumentException("Null " + pParamName + " not allowed");
      return t;
   }
}
