/*
 * Stand-in for the engine's persistence layer (not served by any registry): the data source a
 * query reads.
 */
package com.fenterix.clerk.persistence.api.database;

public enum NativeDataSourceType {
	OnlineReadOnly,
	OnlineReadWrite
}
