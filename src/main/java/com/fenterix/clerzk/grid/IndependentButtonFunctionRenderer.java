package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Button;

public class IndependentButtonFunctionRenderer extends
		IndependentAbstractColFunctionRenderer<Button> {

	/**
	 * These fields are filled by this class's own setters, and specificRender reads them.
	 */
	private com.fenterix.clerzk.renderer.ImageRenderer _imageRenderer;
	private com.fenterix.clerzk.renderer.ImageRenderer _hoverImageRenderer;

	public IndependentButtonFunctionRenderer(Cursor pCursor,
			Function<Literal> pFunction) {
		super(pCursor, pFunction);
	}

	public IndependentButtonFunctionRenderer(LiteralRenderer pLiteralRenderer,
			Cursor pCursor, Function<Literal> pFunction) {
		super(pLiteralRenderer, pCursor, pFunction);
	}

	/**
	 * Sets the renderer used for rendering the hover image of the button.
	 * 
	 * @param pHoverImageRenderer
	 *            the renderer for the image
	 */
	public void setHoverImageRenderer(
			com.fenterix.clerzk.renderer.ImageRenderer pHoverImageRenderer) {
		_hoverImageRenderer = pHoverImageRenderer;
	}

	/**
	 * Set the renderer used to display the image in the row.
	 * 
	 * @param pImageRenderer
	 *            the renderer for the image
	 */
	@Override
	public void setImageRenderer(
			com.fenterix.clerzk.renderer.ImageRenderer pImageRenderer) {
		// Overridden so the image renderer is stored in this class's field, which specificRender
		// uses.
		_imageRenderer = pImageRenderer;
	}

	@Override
	protected Button _createComponent(Element pValue) {
		Button b = new Button();
		// Rendered at creation, so the button has its label before any function change.
		specificRender(b, pValue);
		return b;
	}

	@Override
	protected void specificRender(Button pButton, Element pValue) {
		pButton.setLabel(getLiteralValue(pValue).getLiteral());
		if (_imageRenderer != null) {
			_imageRenderer.renderImage(pButton, pValue);
		}
		// The hover image is applied after the main image, on the same button.
		if (_hoverImageRenderer != null) {
			_hoverImageRenderer.renderHover(pButton, pValue);
		}
	}

}
