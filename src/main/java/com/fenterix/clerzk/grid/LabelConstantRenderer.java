/*
 * Shows a fixed value in a ZK Label. The value is given as an I18NizedString, a Literal or a plain
 * String, and the superclass keeps it. The label text never depends on the element being rendered.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Label;

/**
 * Creates an {@link Label} for a {@link I18NizedString}.
 */
public class LabelConstantRenderer extends AbstractColConstantRenderer<Label> {
	private static final long serialVersionUID = 6934885418373888776L;

	/**
	 * @see AbstractColConstantRenderer#AbstractColConstantRenderer(I18NizedString)
	 */
	public LabelConstantRenderer(I18NizedString pI18NizedString) {
		super(pI18NizedString);
	}

	/**
	 * @see AbstractColConstantRenderer#AbstractColConstantRenderer(Literal)
	 */
	public LabelConstantRenderer(Literal pLiteral) {
		super(pLiteral);
	}

	/**
	 * @see AbstractColConstantRenderer#AbstractColConstantRenderer(String)
	 */
	public LabelConstantRenderer(String pValue) {
		super(pValue);
	}

	@Override
	protected void specificRender(Label pLabel, Element pValue) {
		// pValue is ignored. Every row shows the literal of the constant held by the superclass in
		// _lvalue.
		pLabel.setValue(_lvalue.getLiteral());
	}

	@Override
	protected Label _createComponent(Element pValue) {
		// The label is created empty. Its text appears only once specificRender is called on it.
		return new Label();
	}
}
