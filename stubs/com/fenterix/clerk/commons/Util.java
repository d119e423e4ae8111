/*
 * Stand-in for the engine's commons (not served by any registry): access to the application's
 * service locator, the PicoContainer a host stores in the ZK web app attribute "pico".
 */
package com.fenterix.clerk.commons;

import org.picocontainer.PicoContainer;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.WebApps;

public final class Util {

	/** Web app attribute holding the PicoContainer. */
	public static final String PICO_ATTRIBUTE = "pico";

	private Util() {
	}

	/**
	 * Reads the web app of the current ZK execution or, outside one (e.g. while a session is
	 * deserialised), the running ZK web app (WebApps.getCurrent()).
	 *
	 * @return the PicoContainer in the web app attribute "pico"
	 * @throws IllegalStateException
	 *             if there is no web app or it has no such attribute
	 */
	public static PicoContainer getPico() {
		Execution exec = Executions.getCurrent();
		WebApp webApp = exec != null ? exec.getDesktop().getWebApp() : WebApps.getCurrent();
		PicoContainer pico = webApp == null ? null : (PicoContainer) webApp.getAttribute(PICO_ATTRIBUTE);
		if (pico == null) {
			throw new IllegalStateException("No PicoContainer in the web app attribute '" + PICO_ATTRIBUTE + "'");
		}
		return pico;
	}
}
