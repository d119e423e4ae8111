/*
 * Stand-in for the page-flow engine's CompoundSortByProperty (not served by any registry): an
 * order by several SortByProperty keys, the first one first. The library reads the first key only.
 */
package com.fenterix.clerk.pfe.api.var;

public abstract class CompoundSortByProperty {

	/**
	 * @return the primary key.
	 */
	public abstract SortByProperty getFirst();
}
