/*
 * A grid column header whose label follows a literal variable. Setting the variable registers the
 * column as its listener and renders the label at once. Each later change notification re-renders
 * the label through the session's locale-based literal renderer.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;

public class Column extends org.zkoss.zul.Column
                    implements VarListener
{
  private LiteralVar _labelVar;
  
  private boolean _active = true;
  
  private LiteralRenderer _lr = 
	    								LocaleBasedLiteralRenderer.getSessionInstance();
  
	private static final long serialVersionUID = -7546167705755088369L;

  public LiteralVar getLabelVar()
  {
    return _labelVar;
  }

  public void setLabelVar(LiteralVar pVar)
  {
    checkNonNull( pVar );
    // Detaches from the previous variable only when a different one is given, so the column stops
    // following the old label.
    if ( _labelVar != null && pVar != _labelVar )
    {
      _labelVar.detach( this );
    }
    
    _labelVar = pVar;
    
    if ( _labelVar != null )
    {
      _labelVar.attach( this );
      updateLabel();
    }
  };
  
  private void updateLabel()
  {
	//TODO Use object
	 LiteralValue l = _lr.render( (Element) _labelVar.getValue() );
	 setLabel( l.getLiteral() );
  }
  
  protected static <T> T checkNonNull(T t)
  {
    if ( t == null )
      throw new IllegalArgumentException("Null not allowed");
    return t;
  }

public void notify(VarEvent event) {
	updateLabel();
}


public boolean isActive() {
	return _active;
}
  
  
}
