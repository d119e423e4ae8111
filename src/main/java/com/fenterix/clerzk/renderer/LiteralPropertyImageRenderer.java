/*
 * Sets images and hover images on ZK Image and label-image components from a literal found by
 * following a property path from the rendered element through the container's model. Each of the
 * four render methods resolves the path and converts a literal result to a Java object with the
 * shared datatype mappings. It then either hands that object, possibly null, to the wrapped
 * ImageLiteralRenderer or, when none was given, uses its string form directly as the image source.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import org.zkoss.zul.Image;
import org.zkoss.zul.impl.LabelImageElement;

public class LiteralPropertyImageRenderer
      implements ImageRenderer
{
   protected static DatatypeMappings DTM = DatatypeMappings.getInstance();

   /**
    * Optional delegate; null means the resolved value's string form is used as the image source as
    * is.
    */
   private ImageLiteralRenderer _renderer;
   private Container _ctn;
   private RelativePath _path;

   private static final long serialVersionUID = -4215731616554023133L;

   public LiteralPropertyImageRenderer(ImageLiteralRenderer pRenderer,
                                       Container pCtn,
                                       RelativePath pPath)
   {
      super();
      _renderer = pRenderer;
      _ctn = checkNonNull(pCtn);
      _path = checkNonNull(pPath);
   }

   public LiteralPropertyImageRenderer(ImageLiteralRenderer pRenderer,
                                       Container pCtn, URIRef... pPathProperties)
   {this(pRenderer, pCtn, new RelativePath(pPathProperties));}

   public void renderHover(Image pElement, Object pValue)
   {
      // pValue must be an Element or the cast throws ClassCastException; a path that resolves to
      // nothing or to a non-literal gives null.
      Element value = _path.resolveOne((Element) pValue, _ctn.getValue());
      Object actualRenderizableValue = value != null && value.isLiteral() ? DTM.toJava(value.asLiteral()) : null;
      if(_renderer == null){
         // Without a delegate a null value leaves the component's current hover untouched, whereas
         // a delegate still receives null and decides what to show.
         if(actualRenderizableValue != null)
            pElement.setHover(String.valueOf(actualRenderizableValue));
      }else
         _renderer.renderHover(pElement, actualRenderizableValue);
   }

   public void renderImage(Image pElement, Object pValue)
   {
      Element value = _path.resolveOne((Element) pValue, _ctn.getValue());
      Object actualRenderizableValue = value != null && value.isLiteral() ? DTM.toJava(value.asLiteral()) : null;
      if(_renderer == null){
         if(actualRenderizableValue != null)
            pElement.setSrc(String.valueOf(actualRenderizableValue));
      }else
         _renderer.renderImage(pElement, actualRenderizableValue);
   }

   public void renderHover(LabelImageElement pElement, Object pValue)
   {
      Element value = _path.resolveOne((Element) pValue, _ctn.getValue());
      Object actualRenderizableValue = value != null && value.isLiteral() ? DTM.toJava(value.asLiteral()) : null;
      if(_renderer == null){
         if(actualRenderizableValue != null)
            pElement.setHoverImage(String.valueOf(actualRenderizableValue));
      }else
         _renderer.renderHover(pElement, actualRenderizableValue);
   }

   public void renderImage(LabelImageElement pElement, Object pValue)
   {
      Element value = _path.resolveOne((Element) pValue, _ctn.getValue());
      Object actualRenderizableValue = value != null && value.isLiteral() ? DTM.toJava(value.asLiteral()) : null;
      if(_renderer == null){
         if(actualRenderizableValue != null)
            pElement.setImage(String.valueOf(actualRenderizableValue));
      }else
         _renderer.renderImage(pElement, actualRenderizableValue);
   }

   /**
    * Rejects null with IllegalArgumentException and returns the argument so it can be assigned in
    * one step; only the container and path are checked, the delegate may be null.
    */
   protected static <T> T checkNonNull(T t)
   {
      if(t == null)
         throw new IllegalArgumentException("Null not allowed");
      return t;
   }
}
