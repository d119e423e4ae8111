/*
 * Option action that stores its option string in the pageflow's __USER_OPTION variable as an XSD
 * string literal and then sets the pageflow running.
 */
package com.fenterix.clerzk.event.action.pf;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

public class UserOption extends OptionAction {

	private String _option;

	public UserOption(Pageflow pPf, String pOption) {
		super(pPf);
		_option = checkNonNull(pOption);
	}
	
	@Override
	protected void _execute() {
		// Acts only while the pageflow is in the ON_UI state; in any other state the option is
		// dropped.
		if (_pf.getState() != State.ON_UI) {
			return;
		}
		// The cast requires this variable to be a StandaloneLiteral, or a ClassCastException is
		// thrown.
		StandaloneLiteral userOption = (StandaloneLiteral) _pf.getVariable("__USER_OPTION");
		userOption.setValue(new Literal(_option, XSD.STRING));
		_pf.setState(State.RUNNING);
	}

	private static final long serialVersionUID = 6323783948063971790L;

}
