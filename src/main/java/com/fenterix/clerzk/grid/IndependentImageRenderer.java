/*
 * Image column renderer that records each Image it creates. updateRenderedItems repaints the
 * attached images with their clerzk_value element and forgets the detached ones. Images carry no
 * label: only the inherited image and hover renderers paint them, and getLiteralValue is
 * unsupported.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.sw.elements.Element;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.zkoss.zul.Image;

public class IndependentImageRenderer extends AbstractColRenderer<Image> {
	
	private Set<Image> _createdSoFar = new HashSet<Image>();

	public IndependentImageRenderer() {
		super();
	}

	public IndependentImageRenderer(Cursor pCursor) {
		super();
		if (pCursor != null) {
			// This renderer registers itself with the cursor's container. A null cursor leaves it
			// registered nowhere.
			pCursor.getContainer().attach(this);
		}
	}
	
	@Override
	protected Image createComponent(Element pValue) {
		Image image = super.createComponent(pValue);
		_createdSoFar.add(image);
		return image;
	}
	
	@Override
	protected void updateRenderedItems() {
		for (Iterator<Image> i = _createdSoFar.iterator(); i.hasNext();) {
			Image t = i.next();
			if (t.getParent() == null) {
				i.remove();
			} else {
				specificRender(t, (Element) t.getAttribute("clerzk_value"));
			}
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
		throw new UnsupportedOperationException();
	}

}
