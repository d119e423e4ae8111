/*
 * Stand-in for the page-flow engine (not served by any registry): a multimap holding a list of
 * values per key, in the order they were put.
 */
package com.fenterix.clerk.pfe.impl.tr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListHashMap<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<K, List<V>> _lists;

	public ListHashMap(int pCapacity) {
		_lists = new HashMap<K, List<V>>(pCapacity);
	}

	/**
	 * Appends the value to the key's list.
	 */
	public void put(K pKey, V pValue) {
		List<V> list = _lists.get(pKey);
		if (list == null) {
			list = new ArrayList<V>(2);
			_lists.put(pKey, list);
		}
		list.add(pValue);
	}

	/**
	 * @return the key's values (the live list), or null if none was put
	 */
	public List<V> get(K pKey) {
		return _lists.get(pKey);
	}
}
