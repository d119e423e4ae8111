/*
 * Stand-in for the page-flow engine (not served by any registry): a command run against a
 * pageflow's context.
 */
package com.fenterix.clerk.pfe.api;

public interface Command {

	void execute(PageflowContext pContext) throws Exception;
}
