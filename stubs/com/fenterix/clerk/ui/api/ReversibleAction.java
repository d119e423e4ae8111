/*
 * Stand-in for the engine's UI API (not served by any registry): an action that can also run
 * backwards (undo).
 */
package com.fenterix.clerk.ui.api;

public interface ReversibleAction extends Action {

	void execute(Direction pDirection);
}
