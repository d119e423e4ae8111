/*
 * Renders combobox items for elements. getLiteralValue returns the LiteralRenderer's result, or a
 * fixed null representation when the element is null. Both render methods fill the item through
 * specificRender, and the three-argument one also keeps the model entry as the item's value.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RwLiteralValue;
import com.fenterix.clerzk.renderer.AbstractLabelImageElementRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;

/**
 * This {@link CItemRenderer} implementation allows for obtaining
 * {@link LiteralValue} instances.
 */
public class SimpleRenderer extends AbstractLabelImageElementRenderer<org.zkoss.zul.Comboitem> implements CItemRenderer
{
	/**
	 * Every null element gets this same mutable instance, so setNullValueRepresentation also
	 * changes values handed out earlier.
	 */
	private RwLiteralValue
		_nullValueRepresentation = new RwLiteralValue(DefaultNullValueRepresentation.rawValue(), null);

	private LiteralRenderer _lr;

	/**
	 * @param pLr Must not be null.
	 */
	public SimpleRenderer(LiteralRenderer pLr) {_lr = checkNonNull(pLr);}

	/**
	 * Equivalent to <code>this(LocaleBasedLiteralRenderer.getSessionInstance())</code>. 
	 */
	public SimpleRenderer() {this(LocaleBasedLiteralRenderer.getSessionInstance());}

	@Override
	public LiteralValue getLiteralValue(Element pElement)
	{
		return pElement == null ? _nullValueRepresentation : _lr.render(pElement);
	}

	/**
	 * Tells what string to display when a null element is rendered.
	 * @param pValueRepresentation Must not be null.
	 */
	@Override
	public void setNullValueRepresentation(String pValueRepresentation)
	{
		// The literal is changed in place instead of being replaced with a new value.
		_nullValueRepresentation.setLiteral(checkNonNull(pValueRepresentation));
	}

	@Override
	protected org.zkoss.zul.Comboitem createComponent(Element pValue) { 
		return new org.zkoss.zul.Comboitem(); 
	}

	public void render(org.zkoss.zul.Comboitem ci, Object data, int pIndex) {
		// A model entry that is not an Element fails this cast.
		Element		e = (Element)data;
			render(ci, e);
			ci.setValue(data);
	}

	@Override
	protected boolean renderValue() {return true;}

	@Override
	public void render(org.zkoss.zul.Comboitem pComponent, Element pElement)
	{
		specificRender(pComponent, pElement);
	}
}
