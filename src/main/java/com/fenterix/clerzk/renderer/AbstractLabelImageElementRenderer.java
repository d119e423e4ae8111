package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.impl.LabelImageElement;

/**
 * 
 * A default implementation of {@link LabelImageElementRenderer}.
 *
 * @param <T> the type of renderer-able component(i.e., whether an image button, or label, etc.)
 *
 */
public abstract class AbstractLabelImageElementRenderer<T extends LabelImageElement> extends AbstractComponentRenderer<T> implements LabelImageElementRenderer<T> {

	protected ImageRenderer _imageRenderer;
	protected ImageRenderer _hoverRenderer;
	protected boolean _justImage = false;
	
	
	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.LabelImageElementRenderer#setImageRenderer(com.fenterix.clerzk.renderer.ImageRenderer)
	 */
	public void setImageRenderer(ImageRenderer pImageRenderer) {
		_imageRenderer = pImageRenderer;
	}
	
	

	public void setHoverRenderer(ImageRenderer pHoverRenderer) {
		_hoverRenderer = pHoverRenderer;
	}



	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.LabelImageElementRenderer#setJustImage(boolean)
	 */
	public void setJustImage(boolean pJustImage) {
		_justImage = pJustImage;
	}

	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.AbstractComponentRenderer#specificRender(org.zkoss.zk.ui.Component, com.fenterix.sw.elements.Element)
	 */
	@Override
	protected void specificRender(T t, Element pValue) {
		// The literal value is looked up once and shared by the label and the setValue call below.
		LiteralValue lv = getLiteralValue(pValue);
		// The image and hover renderers are both optional and are skipped when unset.
		if (_imageRenderer != null) _imageRenderer.renderImage(t, pValue);
		if (_hoverRenderer != null) _hoverRenderer.renderHover(t, pValue);
		/* sets the label */
		if (!_justImage)
			t.setLabel(lv.getLiteral());
		// setValue is found by reflection and called only when the subclass opts in through
		// renderValue and the value is non-null. A null value leaves the component's value
		// untouched.
		Object value = lv.getValue();
		if (value != null && renderValue()) {
			tryInvokeSingleArgMethod(t , "setValue", Object.class, value);
		}
	}
	
	/**
	 * True if the renderer should attempt to set the <em>value</em> of the
	 * component (which makes sense at least in the case of Listitem) by invoking 
	 * {@link LiteralValue#getValue()} and passing it to the component's <em>setValue</em> method. 
	 * @return whether the value should be set on the component.
	 */
	protected abstract boolean renderValue();

	/**
	 * A plain label/image element depends on no variable. Property-based subclasses return their
	 * container instead.
	 */
	public Variable[] getDependencies() {
		return new Variable[0];
	}

}
