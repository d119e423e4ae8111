package com.fenterix.clerzk.renderer;

import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.Comparator;

import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.impl.XulElement;

/**
 * 
 * A component renderer is meant to translate {@link Element} instances
 * into concrete gui components.
 *
 * @param <T> the type of renderer-able component.
 */
public interface ComponentRenderer<T extends XulElement> extends Comparator<Element>,  Serializable, AttributeHolder {
	
	

	public abstract void setEventListener(String topic, EventListener listener);
	
	public abstract EventListener getEventListener(String topic);
	
	/**
	 * 
	 * Renders the component.
	 * 
	 * @param pElement
	 * @return the rendered component.
	 */
	public abstract T render(Element pElement);
	
	/**
	 * 
	 * Renders the component.
	 * 
	 * @param pComp
	 * @param pValue
	 */
	public abstract void render(T pComp, Element pValue);

	/**
	 * Styles are applied by a StyleRenderer, which receives the component and the rendered value.
	 */
	public abstract void setStyleRenderer(StyleRenderer pStyleRenderer);
	
	/**
	 * The tooltip comes from a TextRenderer, so it can differ per rendered element.
	 */
	public void setTooltipText(TextRenderer pTooltipRenderer);
	
	public void setTooltip(String pTooltip);

	public void setPopup(String pPopup);
	public void setContext(String pContext);
}
