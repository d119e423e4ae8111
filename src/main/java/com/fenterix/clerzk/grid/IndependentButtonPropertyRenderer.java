/*
 * Property-path column renderer that shows each row element as a button labelled with the literal
 * read for it. Image and hover rendering are added when those renderers are set. The superclass
 * records every created button, so an accepted variable event relabels the buttons still attached,
 * in place.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

import org.zkoss.zul.Button;

public class IndependentButtonPropertyRenderer extends
		IndependentAbstractColPropertyRenderer<Button> {

	public IndependentButtonPropertyRenderer(Container pContainer,
			RelativePath pPath) {
		super(pContainer, pPath);
	}

	public IndependentButtonPropertyRenderer(Container pContainer,
			URIRef... pProperties) {
		super(pContainer, pProperties);
	}

	public IndependentButtonPropertyRenderer(
			LiteralRenderer pLiteralRenderer, Container pContainer,
			RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
	}

	public IndependentButtonPropertyRenderer(
			LiteralRenderer pLiteralRenderer, Container pContainer,
			URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
	}

	public IndependentButtonPropertyRenderer(Format pFormat,
			Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
	}

	public IndependentButtonPropertyRenderer(Format pFormat,
			Container pContainer, URIRef... pURIs) {
		super(pFormat, pContainer, pURIs);
	}

	@Override
	protected Button _createComponent(Element pValue) {
		Button cell = new Button();
		// Painting at creation means the button shows its label before any event arrives. notify
		// later calls specificRender again with the element stored on the button.
		this.specificRender(cell, pValue);
		return cell;
	}

	@Override
	protected void specificRender(Button pCell, Element pValue) {
		pCell.setLabel(this.getLiteralValue(pValue).getLiteral());
		// Both inherited renderer fields are optional. A null one just skips that step, while the
		// label is always set.
		if (this._imageRenderer != null)
			this._imageRenderer.renderImage(pCell, pValue);

		if (this._hoverRenderer != null)
			this._hoverRenderer.renderHover(pCell, pValue);
	}

}
