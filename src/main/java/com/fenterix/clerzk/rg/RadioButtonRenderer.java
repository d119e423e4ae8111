package com.fenterix.clerzk.rg;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.renderer.ComponentRenderer;

/**
 * MRadiogroup attaches itself to every dependency and re-renders all buttons when one changes.
 */
public interface RadioButtonRenderer extends ComponentRenderer<MRadio> {

	/**
	 * Return component dependencies, i.e., variables whose change should trigger a re-rendering
	 *
	 * @return array of variables
	 */
	public Variable[] getDependencies();
}
