package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.PageflowContextListener;

import java.io.Serializable;

import org.zkoss.zul.Window;

/**
 * Listener to trigger reloads of a {@link CBRModel CBRModel}
 * by means of PFE's session variable mechanism.
 * <pre>
 * &lt;combobox&gt;
 * 	&lt;attribute name="page_init">
 * 		//Initialization code
 * 	&lt;/attribute&gt;
 * 	&lt;attribute name="post_init">
 * 		SimpleRenderer r =
 * 			CombosHelper.addRenderer(self, CombosHelper.newInputBoxAsVarListener(self, myVar));
 * 		PageflowContext.addPageflowListener(new <b>SessionVarBasedCBRModelUpdater</b>(self));
 * 	&lt;/attribute&gt;
 * &lt;/combobox&gt;
 * </pre>
 */
public class SessionVarBasedCBRModelUpdater implements PageflowContextListener, Serializable
{
	/**
	 * Set from the combo's model: a non-CBRModel model fails the cast, and a null model raises
	 * IllegalArgumentException.
	 */
	private CBRModel _cbrModel;

	/**@param pComboboxByRef Must have a model of type {@link CBRModel} attached.*/
	public SessionVarBasedCBRModelUpdater(ComboboxByRef pComboboxByRef) {_cbrModel = checkNonNull((CBRModel)(Object)pComboboxByRef.getModel(), "combo model");}

	/**
	 * Every visible-window change ticks the model, whichever window it is.
	 */
	public void visibleWindowChanged(Window pW) {_cbrModel.tick();}

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
