/*
 * Renderer contract for ZK combo items that also extends LabelImageElementRenderer, exposes the
 * variables it depends on and takes a text for null values.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.renderer.LabelImageElementRenderer;

import org.zkoss.zul.ComboitemRenderer;

public interface CItemRenderer extends LabelImageElementRenderer<org.zkoss.zul.Comboitem>, ComboitemRenderer {
	
	 /**
	 * <i>Bindable method.</i>
	 * @return the dependency variables for this component.
	 */
	public abstract Variable[] getDependencies();
	
	public void setNullValueRepresentation(String pNullValueRepresentation);
	
}
