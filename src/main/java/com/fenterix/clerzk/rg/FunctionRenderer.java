package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.AbstractFunctionRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;

/**
 * Radio-button renderer backed by a Function over a Cursor. The second constructor also fixes the
 * LiteralRenderer.
 */
public class FunctionRenderer extends AbstractFunctionRenderer<MRadio> implements RadioButtonRenderer {

	/**
	 * Creates a new instance of FunctionRenderer
	 *
	 * @param pCursor
	 * @param pFunction
	 */
	public FunctionRenderer(Cursor pCursor, Function pFunction) {
		super(pCursor, pFunction);
	}

	/**
	 * Creates a new instance of FunctionRenderer
	 *
	 * @param pLiteralRenderer
	 * @param pCursor
	 * @param pFunction
	 */
	public FunctionRenderer(LiteralRenderer pLiteralRenderer, Cursor pCursor, Function pFunction) {
		super(pLiteralRenderer, pCursor, pFunction);
	}

	@Override
	protected boolean renderValue() {
		return false;
	}

	/**
	 * The element stays on the MRadio, where MRadiogroup reads it for selection lookups.
	 */
	@Override
	protected MRadio createComponent(Element pValue) {
		return new MRadio(pValue);
	}

}
