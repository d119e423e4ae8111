/*
 * Stand-in for the engine's persistence layer (not served by any registry): the user a
 * persistence query runs for. A host puts one in the session attribute "userContext".
 */
package com.fenterix.clerk.persistence.api.core;

import java.io.Serializable;

public class UserContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _username;

	public UserContext(String pUsername) {
		if (pUsername == null) {
			throw new IllegalArgumentException("Null user name not allowed");
		}
		_username = pUsername;
	}

	public String getUsername() {
		return _username;
	}

	@Override
	public String toString() {
		return "UserContext[" + _username + "]";
	}
}
