/*
 * Option action that, once OptionAction's wrong-value check lets it proceed, sets the pageflow
 * state to RUNNING without recording any user option.
 */
package com.fenterix.clerzk.event.action.pf;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;

public class DefaultUserOption extends OptionAction {

	private static final long serialVersionUID = 4736899035918676537L;
	
	public DefaultUserOption(Pageflow pPf) {
		super(pPf);
	}

	@Override
	protected void _execute() {
		_pf.setState(State.RUNNING);
	}

}
