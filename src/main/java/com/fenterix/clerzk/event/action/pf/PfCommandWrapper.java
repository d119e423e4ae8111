/*
 * Runs a pageflow Command against its context as an action, unless the pageflow has already
 * finished, been cancelled or failed.
 */
package com.fenterix.clerzk.event.action.pf;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerzk.event.action.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PfCommandWrapper extends AbstractAction {

	private static final Logger LOG = LoggerFactory.getLogger(PfCommandWrapper.class);
	
	private Command _command;
	private PageflowContext _pfCtx;

	public PfCommandWrapper(Command pCommand, PageflowContext pPfCtx) {
		_command = checkNonNull(pCommand);
		_pfCtx = checkNonNull(pPfCtx);
	}

	@Override
	public void execute() {
		switch (_pfCtx.getPageflowState()) {
		case FINISHED:
		case CANCELLED:
		case FAILED:
			return;
		default:
			try {
				// The context stays muted only while the command runs; the finally block unmutes
				// it even when the command throws.
				_pfCtx.setMute(true);
				_command.execute(_pfCtx);
			} catch (Exception e) {
				// Exceptions are logged and swallowed, so the caller never sees a failed command.
				LOG.error(e.getMessage(), e);
			} finally {
				_pfCtx.setMute(false);
			}
		}
	}

	private static final long serialVersionUID = 4562232432856109425L;
}
