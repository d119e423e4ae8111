/*
 * Renders a grid cell as a button whose content comes from a cursor and a function over literals;
 * both are handed to the superclass. Creating a component builds the button and then fills it
 * through the same render step used for later updates. That way the label, image and hover are set
 * in one place.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Button;

public class ButtonFunctionRenderer extends AbstractColFunctionRenderer<Button>
{
    private static final long serialVersionUID = 4142813192390068773L;
    
    public ButtonFunctionRenderer( LiteralRenderer pLiteralRenderer,
                                   Cursor pCursor, Function<Literal> pFunction )
    {
        super( pLiteralRenderer, pCursor, pFunction );
    }
    
    public ButtonFunctionRenderer( Cursor pCursor, Function<Literal> pFunction )
    {
        super( pCursor, pFunction );
    }
    
	@Override
	protected void specificRender(Button pButton, Element pValue) {
		LiteralValue lv = getLiteralValue( pValue );
    	Object value = lv.getValue();
    	
		// A null raw value leaves any earlier label in place rather than clearing it.
		if ( value != null )
	    {
			pButton.setLabel(lv.getLiteral());
	    }
    	
    	// The image and hover renderers are optional, and each one that is null is skipped.
    	if ( _imageRenderer != null )
    		_imageRenderer.renderImage( pButton, pValue );
		
		if (_hoverRenderer != null)
			_hoverRenderer.renderHover( pButton, pValue );
	    
	}

	@Override
	protected Button _createComponent(Element pValue) {
	    
		// Builds the project's own Button subclass, which still fits the declared Button return
		// type.
		Button button = new com.fenterix.clerzk.button.Button();
	    specificRender(button, pValue);
	    return button;
	}
	
	
}
