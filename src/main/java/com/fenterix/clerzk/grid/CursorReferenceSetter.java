/*
 * Event listener that checks the event target's clerzk_value attribute. If that value is a URIRef,
 * it moves the cursor reference to it, then passes the event on to an optional wrapped listener.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.sw.elements.URIRef;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

/**
 * A wrapping {@link EventListener} that sets (only) a given cursor reference
 * to URIRefs retrieved as attribute "clerzk_value".
 * 
 *
 */
public class CursorReferenceSetter implements EventListener
{
  private EventListener _wrapped;
  /* cr: cursor reference -- pointer */
  private StandaloneReference _cursorReference;
  
  public CursorReferenceSetter( StandaloneReference pCursorReference,
                                EventListener pWrapped )
  {
    _cursorReference = checkNonNull( pCursorReference, "cursor" );
    _wrapped = pWrapped;
  }
  
  public CursorReferenceSetter( StandaloneReference pCursorReference )
  {
    this( pCursorReference, null );
  }
  
  @Override
  public void onEvent( Event event ) throws Exception
  {
    Object itemValue = event.getTarget().getAttribute("clerzk_value");
    // Other or missing attribute values leave the cursor unchanged, but the wrapped listener still
    // runs.
    if ( itemValue instanceof URIRef )
      _cursorReference.setValue( (URIRef) itemValue );
    // The cursor is set before the wrapped listener runs, so that listener can already read the
    // new value.
    if ( _wrapped != null )
      _wrapped.onEvent( event );
  }

  protected static <T> T checkNonNull( T t, String pParamName )
  {
    if ( t == null )
      throw new IllegalArgumentException("Null " + pParamName + " not allowed");
    return t;
  }
}
