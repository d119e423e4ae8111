/*
 * Stand-in for the engine's authentication helpers (not served by any registry): the current
 * user, read from the ZK session attribute "userContext" (a UserContext) that the host sets.
 */
package com.fenterix.clerk.aa;

import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

import com.fenterix.clerk.persistence.api.core.UserContext;

public final class Utils {

	/** Session attribute holding the current UserContext. */
	public static final String USER_CONTEXT_ATTRIBUTE = "userContext";

	/** User name when the session has no UserContext. */
	public static final String ANONYMOUS = "anonymous";

	private Utils() {
	}

	/**
	 * @return the UserContext in the current ZK session's attribute "userContext", or null when
	 *         there is no session or no such attribute
	 */
	public static UserContext fetchUserCtx() {
		Session session = Sessions.getCurrent();
		return session == null ? null : (UserContext) session.getAttribute(USER_CONTEXT_ATTRIBUTE);
	}

	/**
	 * @return the user named by fetchUserCtx(), or ANONYMOUS when there is none; never null
	 */
	public static UserDetails fetchUserDetails() {
		UserContext ctx = fetchUserCtx();
		return new UserDetails(ctx == null ? ANONYMOUS : ctx.getUsername());
	}
}
