/*
 * Displays the value reached through a property path or list of properties in a read-only ZK
 * Label. Each constructor only passes its arguments to the superclass, which resolves the value.
 * An optional LiteralRenderer or Format from those arguments can shape how the value becomes text.
 * _createComponent creates the label and fills it at once. specificRender turns on pre mode for
 * multi-line text, so a value such as "line1\nline2" keeps its line break when shown.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

import org.zkoss.zul.Label;

/**
 * Render a {@link Label} for a {@link RelativePath}.
 */
public class IndependentLabelPropertyRenderer extends IndependentAbstractColPropertyRenderer<Label> {
	private static final long serialVersionUID = -6376216091345384110L;

	/**
	 * @see IndependentAbstractColPropertyRenderer#IndependentAbstractColPropertyRenderer(Container, RelativePath)
	 */
	public IndependentLabelPropertyRenderer(Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
	}

	/**
	 * @see IndependentAbstractColPropertyRenderer#IndependentAbstractColPropertyRenderer(Container, URIRef...)
	 */
	public IndependentLabelPropertyRenderer(Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
	}

	/**
	 * @see IndependentAbstractColPropertyRenderer#IndependentAbstractColPropertyRenderer(LiteralRenderer, Container, RelativePath)
	 */
	public IndependentLabelPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
	}

	/**
	 * @see IndependentAbstractColPropertyRenderer#IndependentAbstractColPropertyRenderer(LiteralRenderer, Container, URIRef...)
	 */
	public IndependentLabelPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
	}

	/**
	 * @see IndependentAbstractColPropertyRenderer#IndependentAbstractColPropertyRenderer(Format, Container, RelativePath)
	 */
	public IndependentLabelPropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
	}

	/**
	 * @see IndependentAbstractColPropertyRenderer#IndependentAbstractColPropertyRenderer(Format, Container, URIRef...)
	 */
	public IndependentLabelPropertyRenderer(Format pFormat, Container pContainer, URIRef... pProperties) {
		super(pFormat, pContainer, pProperties);
	}

	@Override
	protected void specificRender(final Label pLabel, Element pValue) {
		String literal = getLiteralValue(pValue).getLiteral();
		// The newline test is redone on every render, so refreshing a label from multi-line text
		// to single-line text also switches pre mode off again.
		pLabel.setPre(literal != null && literal.indexOf('\n') != -1);
		pLabel.setValue(literal);
	}

	@Override
	protected Label _createComponent(final Element pContextNode) {
		// The label is filled before it is returned, so the caller gets a label that already shows
		// the current value.
		Label label = new Label();
		specificRender(label, pContextNode);
		return label;
	}
}
