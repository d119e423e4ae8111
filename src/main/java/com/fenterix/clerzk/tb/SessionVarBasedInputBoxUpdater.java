package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.PageflowContextListener;
import com.fenterix.clerk.pfe.api.var.LiteralVar;

import java.io.Serializable;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Window;

/**
 * Listener to trigger reloads of a {@link Combobox Combobox} by means of PFE's session variable mechanism.
 * e.g.:
 * <pre>
 *	&lt;combobox&gt;
 *		...
 *		&lt;attribute name="page_init">
 *			session_var = new LiteralVar(XSD.string, "abc");
 *		&lt;/attribute&gt;
 *
 *		&lt;attribute name="post_init">
 *			SimpleRenderer r = CombosHelper.addRenderer(self, new InputboxAsVarListener(self, session_var.getLiteral()));
 *			r.setExcludeWildcardFromToJava(true);
 *			PageflowContext.addPageflowListener(new <b>SessionVarBasedInputBoxUpdater(session_var, r)</b>);
 *		&lt;/attribute&gt;
 * 		...
 * &lt;/combobox&gt;
 * 
 * </pre>
 * @see SessionVarBasedComboModelUpdater
 */
public class SessionVarBasedInputBoxUpdater implements PageflowContextListener, Serializable
{
	private EventListener _inputBoxAsEventListener;
	private LiteralVar _var;

	/**@param pSessionVar Typically a RO object or a RW object with static state i.e. unchanged when the page is visible. Example: multiplicity var or lookup list for combobox.*/
	public SessionVarBasedInputBoxUpdater(LiteralVar pSessionVar, EventListener pInputBoxAsVarListener) {
		// Both arguments are required; a null one raises IllegalArgumentException.
		_inputBoxAsEventListener = checkNonNull(pInputBoxAsVarListener, "inputbox as var listener");
		_var = checkNonNull(pSessionVar, "session var");
	}

	/**
	 * this only works if literal vars are bound to ROs! Example:
	 * <pre>
	 *     Literal xsdString = VdomaDatatype.rdf.getPfeLiteralCreator().newString("abc");
	 *
	 *     session_var = LiteralVar.newClientInstance(xsdString); // client because OK to detach on destroy (e.g. references to pfd variable not stored)
	 *     session_var.setReadOnly(true); // can be omitted because ro var style
	 *
	 *     // The same key is used whether i get the page in the client session flow via the browser or back button!
	 *     session_var.setKey("multiplicity-input-session-store");
	 * </pre>
	 */
	public void visibleWindowChanged(Window pW)
	{
		try
		{
			// Replays the var's current Java value as an onVarChange event with no target, the
			// same path a var change takes. The input box therefore refreshes each time a window
			// becomes visible.
			_inputBoxAsEventListener.onEvent(new Event("onVarChange", null, _var.toJava()));
		}
		catch (Exception e)
		{
			// This method declares no checked exceptions, so any failure from onEvent is rethrown
			// wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
