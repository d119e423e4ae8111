package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.clerzk.renderer.AbstractExpressionRenderer;
import com.fenterix.sw.elements.Element;

import java.util.Locale;

/**
 * Radio-button renderer driven by an expression string, optionally evaluated in a given locale, or
 * by an I18NReference.
 */
public class ExpressionRenderer extends AbstractExpressionRenderer<MRadio> implements RadioButtonRenderer {

	private static final long serialVersionUID = 2708980842999390463L;

	/**
	 * Creates a new instance of ExpressionRenderer
	 *
	 * @param pExpression
	 * @param pLocale
	 */
	public ExpressionRenderer(String pExpression, Locale pLocale) {
		super(pExpression, pLocale);
	}

	/**
	 * Creates a new instance of ExpressionRenderer
	 *
	 * @param pExpr
	 */
	public ExpressionRenderer(String pExpr) {
		super(pExpr);
	}

	/**
	 * Creates a new instance of ExpressionRenderer
	 *
	 * @param pRef
	 * @throws PfException
	 */
	public ExpressionRenderer(I18NReference pRef) throws PfException {
		// Only this form can throw PfException, which reaches the caller.
		super(pRef);
	}

	/**
	 * The MRadio keeps the element so MRadiogroup can map a checked button back to it.
	 */
	@Override
	protected MRadio createComponent(Element pValue) {
		return new MRadio(pValue);
	}

	@Override
	protected boolean renderValue() {
		return false;
	}

}
