package com.fenterix.clerzk.renderer;

/**
 * 
 * An object of this type can hold any amount of attributes.
 * This is mainly to allow user code to store UI state during execution
 * when objects of his classes are being rendered.
 *
 */
public interface AttributeHolder {

	/**
	 * 
	 * Assigns the specified attribute value <em>pAttValue</em> to the
	 * attribute named <em>pAtt</em>, overwriting the previous association,
	 * if such exists.
	 * 
	 * @param pAtt
	 * @param pAttValue
	 */
	void setAttribute(String pAtt, Object pAttValue);

}
