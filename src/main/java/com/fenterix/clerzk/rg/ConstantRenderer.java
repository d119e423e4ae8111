/*
 * Supplies radio buttons whose label comes from one fixed string, I18NizedString or Literal,
 * passed to the shared constant-renderer base.
 */
package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.clerzk.renderer.AbstractConstantRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

public class ConstantRenderer extends AbstractConstantRenderer<MRadio> implements RadioButtonRenderer {

	public ConstantRenderer(String pValue) {
		super(pValue);
	}

	public ConstantRenderer(I18NizedString pI18NizedString) {
		super(pI18NizedString);
	}

	public ConstantRenderer(Literal pLiteral) {
		super(pLiteral);
	}

	@Override
	protected boolean renderValue() {
		return false;
	}

	@Override
	protected MRadio createComponent(Element pValue) {
		return new MRadio(pValue);
	}

}
