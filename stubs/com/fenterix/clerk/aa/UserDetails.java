/*
 * Stand-in for the engine's authentication helpers (not served by any registry): the current
 * user as Utils.fetchUserDetails() returns it.
 */
package com.fenterix.clerk.aa;

public class UserDetails {

	private final String _username;

	public UserDetails(String pUsername) {
		_username = pUsername;
	}

	public String getUsername() {
		return _username;
	}
}
