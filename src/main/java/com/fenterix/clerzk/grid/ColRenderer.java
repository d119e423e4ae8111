/*
 * Declares what a grid needs from a cell renderer: an active flag, its grid, its column index, how
 * many columns it spans, and the literal shown for an element.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.ComponentRenderer;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.impl.XulElement;

/**
 * An interface for renderers that can be part of a grid.
 */
public interface ColRenderer<T extends XulElement> extends ComponentRenderer<T>
{
  public void setActive( boolean pActive );

  public void setContainer( Grid pContainer );

  public void setColIndex( int pColIndex );

  public void setSpan( int pSpan );

  public int getSpan();

  public LiteralValue getLiteralValue( Element pValue );
}
