package com.fenterix.clerzk.grid;

import com.fenterix.clerzk.renderer.AbstractComponentRenderer;
import com.fenterix.clerzk.renderer.ComplexRenderer;
import com.fenterix.clerzk.renderer.ComponentInfo;
import com.fenterix.sw.elements.Element;

import java.util.Collections;
import java.util.Map;

import org.zkoss.zul.Detail;

/**
 * A renderer for a {@link Detail "detail row"}.
 */
public class DetailRenderer extends ComplexRenderer
{
  private ComponentInfo _detailNode;

  private static final long serialVersionUID = 8995394452168859784L;

  public DetailRenderer( Map<String, Object> pDetailAtts )
  {
    // The Detail node is added first and used as the starting point, so the cast in render always
    // holds.
    _detailNode = add( Detail.class, checkNonNull( pDetailAtts ) );
    setStartFrom( _detailNode );
  }
  
  public DetailRenderer(  )
  {
    // Builds a detail row with no attributes.
    this( Collections.<String, Object> emptyMap() );
  }

  public ComponentInfo getDetailNode()
  {
    return _detailNode;
  }

  /**
   * Hands the grid on to the child renderers that are grid cell renderers, which need it to
   * create their components.
   */
  public void setContainer( Grid pContainer )
  {
    for ( AbstractComponentRenderer cr : _crenderers )
      if ( cr instanceof ColRenderer )
        ((ColRenderer) cr).setContainer( pContainer );
  }
  
  @Override
  public Detail render( Element pElement )
  {
    return (Detail) super.render( pElement );
  }
  
  
}
