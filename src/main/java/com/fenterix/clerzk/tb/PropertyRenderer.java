/*
 * Renders combobox items for elements through AbstractPropertyRenderer and always shows the value.
 * render casts each model entry to Element, fills the item and keeps the entry as the item's
 * value.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.AbstractPropertyRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

public class PropertyRenderer extends AbstractPropertyRenderer<org.zkoss.zul.Comboitem> implements CItemRenderer
{
	public PropertyRenderer
	(
		LiteralRenderer pLiteralRenderer,
			Container pContainer,
			URIRef...	pProperties
	)
	{
		super(pLiteralRenderer, pContainer, pProperties);
	}

	public PropertyRenderer(Container pContainer, URIRef...	pProperties) {
		super(pContainer, pProperties);
	}
	public PropertyRenderer(Container pContainer, RelativePath pPath)
	{
		super(pContainer, pPath);
	}
	public PropertyRenderer(LiteralRenderer pLiteralRenderer, Container	pContainer, RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
	}
	public void render(org.zkoss.zul.Comboitem ci, Object data, int pIndex) {
		// A model entry that is not an Element fails this cast.
		Element		e = (Element)data;
			render(ci, e);
			ci.setValue(data);
	}
	@Override
	public void setNullValueRepresentation(String pValueRepresentation) 
	{
		checkNonNull(pValueRepresentation);

		// The null text is set on a clone, so the renderer held before stays unchanged and the
		// clone then replaces it.
		LiteralRenderer lr = (LiteralRenderer)getLiteralRenderer().clone();
		lr.setNullRepresentation(pValueRepresentation);
		setLiteralRenderer(lr);
	}

	@Override
	protected boolean renderValue() { return true; }

	@Override
	protected org.zkoss.zul.Comboitem createComponent(Element pElement) {
		return new org.zkoss.zul.Comboitem();
	}
}
