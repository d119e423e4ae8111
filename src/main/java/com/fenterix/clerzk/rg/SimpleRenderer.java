/*
 * The renderer MRadiogroup installs when none is set; it answers getLiteralValue through a
 * LiteralRenderer and learns its group through setRadiogroup, which MRadiogroup.setRenderer calls.
 */
package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.AbstractLabelImageElementRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;

public class SimpleRenderer extends AbstractLabelImageElementRenderer<MRadio> implements RadioButtonRenderer {

	private LiteralRenderer _lr;

	protected MRadiogroup _radiogroup;

	/**
	 * Creates a new instance of SimpleRenderer
	 *
	 * @param pLr
	 */
	public SimpleRenderer(LiteralRenderer pLr) {
		_lr = pLr;
	}

	/**
	 * The session's locale-based renderer is fetched once, here, and kept for this renderer's
	 * lifetime.
	 */
	public SimpleRenderer() {
		this(LocaleBasedLiteralRenderer.getSessionInstance());
	}

	@Override
	public LiteralValue getLiteralValue(Element pElement) {
		return _lr.render(pElement);
	}

	public void setRadiogroup(MRadiogroup pRadiogroup) {
		_radiogroup = pRadiogroup;
	}

	public MRadiogroup getRadiogroup() {
		return _radiogroup;
	}

	@Override
	protected void specificRender(MRadio t, Element pValue) {
		// Storing the element first also gives the button its string value before the base
		// rendering runs.
		t.setValue(pValue);
		super.specificRender(t, pValue);
	}

	@Override
	protected MRadio createComponent(Element pValue) {
		return new MRadio(pValue);
	}

	@Override
	protected boolean renderValue() {
		return false;
	}

}
