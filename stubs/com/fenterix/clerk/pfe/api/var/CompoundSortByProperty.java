/*
 * Stand-in for the page-flow engine's CompoundSortByProperty (not served by any registry): an
 * order by several keys, the first one first.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeSensitive;
import com.fenterix.sw.elements.Element;

public class CompoundSortByProperty implements SerializableComparator<Element>, TripleChangeSensitive {

	private static final long serialVersionUID = 1L;

	private final SortByProperty[] _keys;

	public CompoundSortByProperty(SortByProperty... pKeys) {
		if (pKeys == null || pKeys.length == 0) {
			throw new IllegalArgumentException("At least one key needed");
		}
		_keys = pKeys.clone();
	}

	/**
	 * @return the primary key.
	 */
	public SortByProperty getFirst() {
		return _keys[0];
	}

	@Override
	public int compare(Element pFirst, Element pSecond) {
		for (SortByProperty key : _keys) {
			int c = key.compare(pFirst, pSecond);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public boolean isAffectedBy(TripleChangeEvent pEvent) {
		for (SortByProperty key : _keys) {
			if (key.isAffectedBy(pEvent)) {
				return true;
			}
		}
		return false;
	}
}
