/*
 * A composite renderer used as one grid cell. setActive, setColIndex and setContainer are
 * forwarded to every child renderer that is itself a column renderer, while the span is kept
 * locally. It also supplies sorting, comparing two elements by their rendered literal values.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.AbstractComponentRenderer;
import com.fenterix.clerzk.renderer.ComplexRenderer;
import com.fenterix.sw.elements.Element;

/**
 * A {@link ComplexRenderer} usable as a {@link ColRenderer} in a grid.
 */
public class ComplexCellRenderer extends ComplexRenderer implements ColRenderer
{
	private static final long serialVersionUID = 8811882428727888164L;
  
  /**
   * Number of grid columns the cell covers; setSpan keeps it at 1 or more.
   */
  private int _span = 1;
  
  @Override
  public void setActive( boolean pActive )
  {
    for ( AbstractComponentRenderer cr : _crenderers )
    { 
      if ( cr instanceof ColRenderer )
      {
        ((ColRenderer) cr).setActive( pActive );
      }
    }
  }
  
  @Override
  public void setColIndex( int pColIndex )
  {
    for ( AbstractComponentRenderer cr : _crenderers )
    { 
      if ( cr instanceof ColRenderer )
      {
        ((ColRenderer) cr).setColIndex( pColIndex );
      }
    };
  }
  
  @Override
  public void setContainer( Grid pContainer )
  {
    for ( AbstractComponentRenderer cr : _crenderers )
    { 
      if ( cr instanceof ColRenderer )
      {
        ((ColRenderer) cr).setContainer( pContainer );
      }
    };
  }
  
  public int compare( Element o1, Element o2 )
  {
    LiteralValue lv1 = getLiteralValue( o1 );
    LiteralValue lv2 = getLiteralValue( o2 );
    return compare( lv1, lv2 );
  }
  
  /**
   * Raw values are used when both are Comparable values of one class, or when one is null and the
   * other Comparable. Otherwise the rendered literals are compared.
   */
  public static int compare( LiteralValue pLv1, LiteralValue pLv2 )
  {
    Object lv1v = pLv1.getValue();
    Object lv2v = pLv2.getValue();
    // Example: 3 and 5 (both Integer) compare raw and give a negative result. 3 and "x" differ in
    // class, so their literals are compared as strings. null and 5 compare raw, with null sorting
    // first. Two nulls fall through to the literal comparison.
    boolean useRawValues = lv1v == null || lv2v == null
                           ? lv1v instanceof Comparable || lv2v instanceof Comparable
                           : lv1v instanceof Comparable && lv1v.getClass() == lv2v.getClass();
    int ret;
    if ( useRawValues )
    {
      if ( lv1v == null )
        ret = ( lv2v == null ) ? 0 : -1;
      else if ( lv2v == null )
        ret = ( lv1v == null ) ? 0 : 1;
      else
        ret = ((Comparable) lv1v).compareTo( lv2v );
    }
    else
    {
      // Null literals count as empty strings, so they sort before any non-empty text.
      String s1 = pLv1.getLiteral() == null ? "" : pLv1.getLiteral();
      String s2 = pLv2.getLiteral() == null ? "" : pLv2.getLiteral();
      ret = s1.compareTo( s2 );
    }
    return ret;

  }
  
  public void setSpan(int pSpan) {
	  // Rejects zero and negative spans; the value is stored here only and not passed to child
	  // renderers.
	  if ( pSpan < 1 )
	      throw new IllegalArgumentException("Not a valid cell span: "+pSpan); 
	    _span = pSpan;	
  }

public int getSpan() {
	return _span;
}
}
