package com.fenterix.clerzk.renderer;

import com.fenterix.sw.elements.Element;

/**
 * 
 * Renders a constant {@link String}.
 *
 */
public class ConstantTextRenderer implements TextRenderer  {

	private String _value;
	
	private static final long serialVersionUID = 8128665740315088232L;
	
	/**
	 * 
	 * Constructor.
	 * 
	 * @param pValue must be non null.
	 */
	public ConstantTextRenderer(String pValue) {
		// Null is rejected, so render never returns null.
		_value = checkNonNull(pValue);
	}
	
	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.TextRenderer#render(com.fenterix.sw.elements.Element)
	 */
	public String render(Element pElement) {
		// The element is ignored, and every element gets the same text.
		return _value;
	}

	protected static <T> T checkNonNull(T t) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		return t;
	}
}
