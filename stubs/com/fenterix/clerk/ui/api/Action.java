/*
 * Stand-in for the engine's UI API (not served by any registry): a UI command object.
 */
package com.fenterix.clerk.ui.api;

import java.io.Serializable;

public interface Action extends Serializable {

	void execute();
}
