package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.Image;

/**
 * It renders the image of a cell.
 */
public class ImageRenderer extends AbstractColRenderer<Image> {

	/**
	 * Constructor for the class
	 */
	public ImageRenderer() {
		super();
	}

	/**
	 * Constructor for the class
	 * 
	 * @param pCursor
	 *            the path to the information
	 */
	public ImageRenderer(Cursor pCursor) {
		super();
		if (pCursor != null) {
			// The renderer is attached to the cursor's container so that it hears its changes. A
			// null cursor leaves it unattached.
			pCursor.getContainer().attach(this);
		}
	}

	@Override
	protected Image _createComponent(Element pValue) {
		return new Image();
	}

	protected void specificRender(Image pCell, Element pValue) {
		if (_imageRenderer != null) {
			_imageRenderer.renderImage(pCell, pValue);
		}
		if (_hoverRenderer != null) {
			_hoverRenderer.renderHover(pCell, pValue);
		}
	}

	@Override
	public LiteralValue getLiteralValue(Element pElement) {
		// Image cells carry no literal value, so asking for one always throws.
		throw new UnsupportedOperationException();
	}

}
