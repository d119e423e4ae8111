/*
 * Chooses a row renderer per element by the element's type. render asks each registered
 * container's model, in the order the containers were added, for the element's type. It delegates
 * to the first renderer registered for that type; if no source yields a match, the row is left
 * untouched. setGrid may be called once and hands the grid to every renderer registered so far.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zul.Row;

/**
 * A {@link ClerzkRowRenderer} that allows different row renderers depending on model data.
 *
 */
public class CompoundRowRenderer implements ClerzkRowRenderer
{
  private Map<URIRef,RowRenderer> _type2renderer = 
	  								new HashMap<URIRef,RowRenderer>( 3 );
 
  private List<Container> _typeSources = new ArrayList<Container>( 3 );
  
  private Grid _grid;
  
  public CompoundRowRenderer() { }
  
  public void setRenderer( URIRef pType, RowRenderer pRenderer )
  {
    // A second renderer for the same type replaces the first.
    _type2renderer.put( checkNonNull( pType ), checkNonNull( pRenderer ) );
  }
  
  public void addTypeSource( Container pContainer )
  {
    _typeSources.add( checkNonNull(pContainer) );
  }
  
  public void setGrid( Grid pGrid )
  {
    checkNonNull( pGrid );
    if ( _grid != null )
      throw new IllegalStateException("Listbox already set" );
    _grid = pGrid;
    // Renderers registered after setGrid do not receive the grid.
    for ( RowRenderer rowRenderer : _type2renderer.values() )
      rowRenderer.setGrid( _grid );
  }

  public int getColumnCount()
  {
    // Takes the count from whichever renderer the HashMap yields first, an unspecified one, and
    // returns 0 when none is registered.
    return _type2renderer.isEmpty() ? 0 :
                    _type2renderer.values().iterator().next().getColumnCount();
  }

  public void render( Row row, Object pData, int pIndex )
  {
    Element e = (Element) pData;
    for ( Container ctn : _typeSources )
    {
      Model m = ctn.getValue();
      // Sources whose model is not set are skipped.
      if ( m == null )
        continue;
      Element type = m.getType( e );
      RowRenderer renderer = _type2renderer.get( type );
      if ( renderer != null )
      {
        renderer.render( row, pData, pIndex );
        return;
      }
    }
  }
  
  protected static <T> T checkNonNull( T t )
  {
    if ( t == null )
      throw new IllegalArgumentException("Null not allowed");
    return t;
  }
  
}
