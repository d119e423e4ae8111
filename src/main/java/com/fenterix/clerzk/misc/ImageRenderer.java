/*
 * Renders an Element into a fresh plain ZK Image. It delegates the main picture to one
 * renderer-package ImageRenderer and, optionally, the hover picture to a second one. Literal
 * values are not supported.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.AbstractComponentRenderer;
import com.fenterix.sw.elements.Element;

public class ImageRenderer extends AbstractComponentRenderer<org.zkoss.zul.Image> {

	private com.fenterix.clerzk.renderer.ImageRenderer _img;
	private com.fenterix.clerzk.renderer.ImageRenderer _hover;

	private static final long serialVersionUID = 1174722110610042831L;

	public ImageRenderer(com.fenterix.clerzk.renderer.ImageRenderer pImg) {
		this(pImg, null);
	}

	public ImageRenderer(com.fenterix.clerzk.renderer.ImageRenderer pImg, com.fenterix.clerzk.renderer.ImageRenderer pHover) {
		// The main renderer goes through checkNonNull; a null hover renderer means only the main
		// image is rendered.
		_img = checkNonNull(pImg);
		_hover = pHover;
	}

	@Override
	protected org.zkoss.zul.Image createComponent(Element pValue) {
		return new org.zkoss.zul.Image();
	}

	@Override
	protected void specificRender(org.zkoss.zul.Image pImage, Element pValue) {
		_img.renderImage(pImage, pValue);
		if (_hover != null) {
			_hover.renderHover(pImage, pValue);
		}
	}

	@Override
	public LiteralValue getLiteralValue(Element pElement) {
		throw new UnsupportedOperationException();
	}

}
