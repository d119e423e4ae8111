package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.AbstractPropertyRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

/**
 * Radio-button renderer whose properties come as URIRefs or as a RelativePath, resolved through a
 * Container. The LiteralRenderer argument is optional in both forms.
 */
public class PropertyRenderer extends AbstractPropertyRenderer<MRadio> implements RadioButtonRenderer {

	protected MRadiogroup _radiogroup;

	public void setRadiogroup(MRadiogroup pRadiogroup) {
		_radiogroup = pRadiogroup;
	}

	/**
	 * Creates a new instance of PropertyRenderer
	 *
	 * @param pLiteralRenderer
	 * @param pContainer
	 * @param pProperties
	 */
	public PropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
	}

	/**
	 * Creates a new instance of PropertyRenderer
	 *
	 * @param pContainer
	 * @param pProperties
	 */
	public PropertyRenderer(Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
	}

	/**
	 * Creates a new instance of PropertyRenderer
	 *
	 * @param pContainer
	 * @param pPath
	 */
	public PropertyRenderer(Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
	}

	/**
	 * Creates a new instance of PropertyRenderer
	 *
	 * @param pLiteralRenderer
	 * @param pContainer
	 * @param pPath
	 */
	public PropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
	}

	/**
	 * Each component is a new MRadio holding its element, which MRadiogroup uses for selection
	 * lookups.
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
