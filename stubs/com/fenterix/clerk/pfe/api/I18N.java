/*
 * Stand-in for the page-flow engine (not served by any registry): the i18n parameters of the
 * current request, read from the current ZK execution.
 */
package com.fenterix.clerk.pfe.api;

import java.util.Locale;

import org.zkoss.util.Locales;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;

public final class I18N {

	/** The user agent reported when there is no execution or it sent no User-Agent header. */
	public static final String UNKNOWN_USER_AGENT = "unknown";

	private I18N() {
	}

	/**
	 * @return the User-Agent header of the current ZK execution, or UNKNOWN_USER_AGENT
	 */
	public static String getUserAgent() {
		Execution exec = Executions.getCurrent();
		String agent = exec == null ? null : exec.getHeader("User-Agent");
		return agent == null ? UNKNOWN_USER_AGENT : agent;
	}

	/**
	 * @return ZK's current locale (Locales.getCurrent()) inside an execution, the JVM's default
	 *         locale otherwise
	 */
	public static Locale getLocale() {
		return Executions.getCurrent() == null ? Locale.getDefault() : Locales.getCurrent();
	}
}
