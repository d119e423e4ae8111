package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.PageflowContextListener;

import java.io.Serializable;

import org.zkoss.zul.Window;

/**
 * Listener to trigger reloads of a {@link Combobox Combobox}
 * by means of PFE's session variable mechanism.
 * <pre>
 * &lt;combobox&gt;
 * 	&lt;attribute name="page_init">
 * 		//Initialization code
 * 	&lt;/attribute&gt;
 * 	&lt;attribute name="post_init">
 * 		SimpleRenderer r =
 * 			CombosHelper.addRenderer(self, CombosHelper.newInputBoxAsVarListener(self, myVar));
 * 		PageflowContext.addPageflowListener(new <b>SessionVarBasedComboModelUpdater</b>(self));
 * 	&lt;/attribute&gt;
 * &lt;/combobox&gt;
 * </pre>
 * 
 *Usage example:
 *<pre>
 *...
 *<combobox datatype="Year" model="${..combo_res}" id="cb_year">
 *	&lt;attribute name="page_init">
 *		combo_res = new CBRModel(CBRModel.Mode.source_list, XSD.year, new Query("selXX"));
 *		SimpleRenderer r = (SimpleRenderer) CombosHelper.newInputBoxAsVarListener(self, session_vh);
 *		r.setExcludeWildcardFromToJava(true); // Don't handle {all} as string
 *		CombosHelper.addRenderer(self, r);
 *	&lt;/attribute&gt;
 *	
 *	&lt;attribute name="post_init">
 *		PageflowContext.addPageflowListener(
 *			new SessionVarBasedComboModelUpdater(self));
 *	&lt;/attribute&gt;
 *
 *&lt;/combobox&gt;
 *...
 * </pre>
 *
 */
public class SessionVarBasedComboModelUpdater implements PageflowContextListener, Serializable
{
	/**
	 * Set once at construction, never null.
	 */
	private Combobox _combo;

	/**
	 * A null combobox is rejected with IllegalArgumentException.
	 */
	public SessionVarBasedComboModelUpdater(Combobox pCombobox) {_combo = checkNonNull(pCombobox, "combobox");}

	/**
	 * Ticks the combo on every visible-window change, whichever window became visible, so its
	 * model can reload from the session var.
	 */
	public void visibleWindowChanged(Window pW) {_combo.tick();}

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
