/*
 * Contract for extracting a Java value from an element, paired with a format string.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.sw.elements.Element;

import java.io.Serializable;

public interface Param
   extends Serializable
{
   Object toJava(Element pElement);

   String getFormat();
}
