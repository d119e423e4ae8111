/*
 * Renders a grid cell as a button labelled with a property value of the container's element. The
 * property is chosen either by property URIs or by a relative path. The six constructors only pass
 * the optional literal renderer or format, the container and the property selection to the
 * superclass. Creation builds a plain ZK button and fills it through specificRender, which also
 * serves later updates, so labels, images and hover text are set the same way on both paths.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

import org.zkoss.zul.Button;

public class ButtonPropertyRenderer extends AbstractColPropertyRenderer<Button>
{
	private static final long serialVersionUID = 8130698581176930833L;

	public ButtonPropertyRenderer( LiteralRenderer pLiteralRenderer,
				                    Container pContainer,
			                        URIRef... pProperties)
	{
	    super( pLiteralRenderer, pContainer, pProperties );
	}
	  
	public ButtonPropertyRenderer( Container pContainer,
			                        URIRef... pProperties)
	{
	    super( pContainer, pProperties );
	}

	public ButtonPropertyRenderer( LiteralRenderer pLiteralRenderer,
				                    Container pContainer,
			                        RelativePath pPath)
	{
	    super( pLiteralRenderer, pContainer, pPath );
	}
	  
	
	public ButtonPropertyRenderer( Container pContainer,
			                        RelativePath pPath)
	{
	    super( pContainer, pPath );
	}
	
	public ButtonPropertyRenderer( Format pFormat,
				                    Container pContainer,
			                        RelativePath pPath)
	{
	    super( pFormat, pContainer, pPath );
	}
		  
	
	public ButtonPropertyRenderer( Format pFormat,                     
			                        Container pContainer,
			                        URIRef... pProperties)
	{
		  super( pFormat, pContainer, pProperties );
	}
	
	@Override
	protected void specificRender(Button pButton, Element pValue) {
		
		LiteralValue lv = getLiteralValue( pValue );
    	Object value = lv.getValue();
    	
		// When the raw value is null the label is not touched, so a reused button keeps its old
		// text.
		if ( value != null )
	    {
			pButton.setLabel(lv.getLiteral());
	    }
    	
    	// Image and hover decoration run only when those renderers were set; a null one is skipped
    	// without error.
    	if ( _imageRenderer != null )
    		_imageRenderer.renderImage( pButton, pValue );
		
		if (_hoverRenderer != null)
			_hoverRenderer.renderHover( pButton, pValue );
	}

	@Override
	protected Button _createComponent(Element pValue) {
		     
	    Button b = new Button();
	   
	    specificRender(b, pValue);
	    return b;
	}
}
