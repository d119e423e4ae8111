package com.fenterix.clerzk.renderer;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.HtmlBasedComponent;

/**
 * 
 * A style renderer that applies other collaborator renderers
 * to the component being rendered.
 *
 */
public class CompoundStyleRenderer implements StyleRenderer {
	
	/**
	 * Renderers run in the order added, so a later one can override a style set by an earlier one.
	 */
	private List<StyleRenderer> _renderers = new ArrayList<StyleRenderer>(3);

	private static final long serialVersionUID = -8398417019735685238L;
	
	/**
	 * 
	 * Adds the specified style renderer to this (compound) style renderer.
	 * 
	 * @param pRenderer
	 */
	public void add(StyleRenderer pRenderer) {
		// Null is rejected here, so render never meets a null entry.
		_renderers.add(checkNonNull(pRenderer, "style renderer"));
	}

	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.StyleRenderer#render(org.zkoss.zk.ui.HtmlBasedComponent, java.lang.Object)
	 */
	public void render(HtmlBasedComponent pComponent, Object pValue) {
		for (StyleRenderer renderer: _renderers) {
			renderer.render(pComponent, pValue);
		}
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		return t;
	}
}
