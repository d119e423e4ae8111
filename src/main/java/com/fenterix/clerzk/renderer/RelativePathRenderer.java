/*
 * Binds a property path, a container and a LiteralRenderer so callers can resolve the path from a
 * start element to one or many elements, render them as LiteralValues, or overwrite the path's
 * final property in the model. Every read uses the container's current value, so results follow
 * changes to it. attach registers a listener on the container itself.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * LiteralValue treatment for a CLERK Relative Path.<br>
 *
 * The path is resolved against the Model held by the container.<br>
 * The setter methods (those that set or remove properties from the model) only work if the container's value
 * is a Model.
 */

public class RelativePathRenderer
      implements Serializable
{
   private Container _container;
   private RelativePath _path;
   /**
    * Renderer applied to each resolved element, including null when the path resolves to nothing.
    */
   private LiteralRenderer _lr;

   private static final long serialVersionUID = 8334963085058673007L;

   public RelativePathRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties)
   {this(pLiteralRenderer, pContainer, new RelativePath(checkNonNull(pProperties)));}

   /**
    * Constructors without a LiteralRenderer use the ZK session's shared renderer and so need a
    * current session.
    */
   public RelativePathRenderer(Container pContainer, URIRef... pProperties)
   {this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer, pProperties);}

   public RelativePathRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath)
   {
      super();
      _lr = checkNonNull(pLiteralRenderer);
      _container = checkNonNull(pContainer);
      _path = checkNonNull(pPath);
   }

   public RelativePathRenderer(Container pContainer, RelativePath pPath)
   {this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer, pPath);}

   /**
    * Takes container and path from the cursor and the session renderer.
    */
   public RelativePathRenderer(Cursor pCursor)
   {this(pCursor.getContainer(), pCursor.getPath());}

   public void attach(VarListener pContainerListener)
   {_container.attach(checkNonNull(pContainerListener));}

   /**
    * Walks all but the last property from pStartFrom, following at each step the first matching
    * triple's object; if any step has no triple nothing is changed, as no intermediate nodes are
    * created. Then every existing value of the last property on the reached node is removed and
    * one triple per given element is added in a single change call; a null or empty pElement just
    * clears the property. E.g. path p1,p2 from X with X p1 Y and Y p2 "a": Y is reached and "a" is
    * replaced by the given elements.
    */
   public void setValue(Element pStartFrom, Element... pElement)
   {
      checkNonNull(pStartFrom);
      Model model = _container.getValue();  //-- only works on relative paths based on Model vars
      if(model == null)
         return;
      MutablePattern mp = new MutablePattern();
      Element s = pStartFrom;
      URIRef[] pathElements = _path.getProperties();
      int lastPEIndex = pathElements.length - 1;
      for(int i = 0; i < lastPEIndex; i++){
         URIRef p = pathElements[i];
         // Both pattern positions are overwritten on each step, so reusing one pattern carries no
         // stale subject or predicate.
         mp.setCombination(TriplePos.SUBJECT, s);
         mp.setCombination(TriplePos.PREDICATE, p);
         Triple t = model.findOne(mp);
         if(t == null){
            s = null;
            break;
         }
         s = t.getObject();
      }
      if(s != null){
         Collection<Triple> toBeAdded = Collections.emptySet(),
               toBeRemoved = model.find(s, pathElements[lastPEIndex], null);
         if(pElement != null && pElement.length > 0){
            toBeAdded = new HashSet<Triple>(pElement.length);
            for(Element e : pElement)
               toBeAdded.add(new BasicTriple(s, pathElements[lastPEIndex], e));
         }
         //-- replaces the objects of the last property of the path with the given elements
         model.change(toBeAdded, toBeRemoved);
      }
   }

   public Container getContainer()
   {return _container;}

   public RelativePath getPath()
   {return _path;}

   public LiteralRenderer getLiteralRenderer()
   {return _lr;}

   public void setLiteralRenderer(LiteralRenderer pLr)
   {_lr = pLr;}

   public Element resolveOne(Element pFrom)
   {return _path.resolveOne(pFrom, _container.getValue());}

   public List<Element> resolveN(Element pFrom)
   {return _path.resolveN(pFrom, _container.getValue());}

   /**
    * The resolved element may be null; the literal renderer decides how that is shown.
    */
   public LiteralValue getOneLiteralValue(Element pValue)
   {return _lr.render(_path.resolveOne(pValue, _container.getValue()));}

   public List<LiteralValue> getNLiteralValue(Element pValue)
   {
      List<Element> elements = _path.resolveN(pValue, _container.getValue());
      // One value per resolved element, in the order resolveN returns them.
      List<LiteralValue> lvs = new ArrayList<LiteralValue>(elements.size());
      for(Element e : elements)
         lvs.add(_lr.render(e));
      return lvs;
   }

   protected static <T> T checkNonNull(T t)
   {
      if(t == null)
         throw new IllegalArgumentException("Null not allowed");
      return t;
   }
}
