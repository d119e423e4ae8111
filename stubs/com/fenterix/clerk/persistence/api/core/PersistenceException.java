/*
 * Stand-in for the engine's persistence layer (not served by any registry): a failed query.
 */
package com.fenterix.clerk.persistence.api.core;

public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;
}
