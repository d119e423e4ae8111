/*
 * Shows a boolean property of a container's element as a checkbox and writes user changes back.
 * specificRender reads the value through getLiteralValue and sets the check state. The onCheck
 * listener added at creation stores the new state as an XSD true or false literal through the
 * property renderer. _active is cleared for the duration of that write and restored afterwards.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Checkbox;

public class CheckboxPropertyRenderer extends AbstractColPropertyRenderer<Checkbox>
{
  
  public CheckboxPropertyRenderer( Container pContainer,
                               URIRef... pProperties)
  {
    super( pContainer, pProperties );
  }
  
  public CheckboxPropertyRenderer( LiteralRenderer pLiteralRenderer,
                               Container pContainer,
                               URIRef... pProperties)
  {
    super( pLiteralRenderer,
           pContainer, 
           pProperties );
  }
  
  public CheckboxPropertyRenderer( Container pContainer, RelativePath pPath)
  {
    super( pContainer, pPath );
  }
  
  public CheckboxPropertyRenderer( LiteralRenderer pLiteralRenderer,
                               Container pContainer, RelativePath pPath)
  {
    super( pLiteralRenderer, pContainer, pPath );
  }
  
  @Override
  protected Checkbox _createComponent(final Element pValue)
  {
  	try
  	{
	    Checkbox cb = new Checkbox();
	    // The listener captures pValue, so each checkbox writes to the element it was created for.
	    cb.addEventListener( "onCheck",
	                         new SerializableEventListener() {
			private static final long serialVersionUID = 266049668549442876L;

	    	public void onEvent( Event event ) throws Exception
	        { 
	        	// Cleared before the write and reset in finally, so it is restored even when
	        	// setValue throws.
	        	_active = false;
	        	try {
	        		// onCheck events from a ZK Checkbox are CheckEvents, which carry the new
	        		// checked state.
	        		CheckEvent cevent = (CheckEvent) event;
	        		getPropertyRenderer().setValue( pValue,
                            cevent.isChecked() ? XSD.TRUE
                                     : XSD.FALSE);
	        	}
	        	finally {
	        		_active = true;
	        	}
	        }
	      } );
	    
	    return cb;
  	}
  	catch(Exception e)
  	{
  		throw new RuntimeException( "Shouldn't happen" );
  	}
  }
  
  @Override
  protected void specificRender( Checkbox pCheckbox, Element pValue )
  {
    LiteralValue lv = getLiteralValue( pValue );
    Object value = lv.getValue();
    // A null value leaves the check state as it was; a non-null value must be a Boolean, or the
    // cast throws ClassCastException.
    if ( value != null )
    {
      pCheckbox.setChecked( (Boolean) value );
    }
  }
}
