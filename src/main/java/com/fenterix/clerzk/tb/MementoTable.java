package com.fenterix.clerzk.tb;

import com.fenterix.sw.elements.Literal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inner instances of this class can be used as AA Cache memory for {@link Memento}:
 * 
 * <pre>
 *	Element e = cache.get("remember-comp2-da");
 *	ListModelList lml = new ListModelList(((<b>MementoTable</b>)e.getValue()).get(Sessions.getCurrent().getRemoteUser()));
 *	...
 *	<Memento id="memento" constraint="no empty" rows="16" model="${lml}" />
 * </pre>
 *
 */
public class MementoTable implements Map<String, List<Literal>>, Serializable
{
	/**key: user name*/
	private Map<String, List<Literal>> _user2values = new HashMap<String, List<Literal>>();

	/**@param pNewValue What's the actual (new) memento value?*/
	public void add(String pUser, Literal pNewValue)
	{
		// Null values are rejected; the user key is checked by get().
		checkNonNull(pNewValue, "new value");

		// get() creates the user's list if it is missing.
		List<Literal> aux = get(pUser);
		// Lists filled through this method never exceed 16 entries; once full, the oldest (last)
		// entry is dropped and the size stays 16.
		aux.add(0, pNewValue);
		if (aux.size() > 16)
			aux.remove(16);
	}

	@Override
	public void clear() {_user2values.clear();}

	@Override
	public boolean containsKey(Object key) {return _user2values.containsKey(key);}

	@Override
	public boolean containsValue(Object value) {return _user2values.containsValue(value);}

	@Override
	public Set<java.util.Map.Entry<String, List<Literal>>> entrySet() {return _user2values.entrySet();}

	/**
	 * Equality and hashing delegate to the inner map.
	 */
	@Override
	public boolean equals(Object o) {return _user2values.equals(o);}

	@Override
	public List<Literal> get(Object key)
	{
		// A null user is rejected with IllegalArgumentException.
		List<Literal> values = _user2values.get(checkNonNull(key, "user"));

		// Unlike a plain Map, get never returns null: an unknown user gets an empty list, which is
		// also stored, so containsKey is true afterwards.
		if (values == null)
		{
			values = new ArrayList<Literal>();
			// The key must be a String, otherwise this cast throws.
			_user2values.put((String)key, values);
		}

		return values;
	}

	@Override
	public int hashCode() {return _user2values.hashCode();}

	@Override
	public boolean isEmpty() {return _user2values.isEmpty();}

	@Override
	public Set<String> keySet() {return _user2values.keySet();}

	@Override
	public List<Literal> put(String key, List<Literal> value) {return _user2values.put(key, value);}

	@Override
	public void putAll(Map<? extends String, ? extends List<Literal>> m) {_user2values.putAll(m);}

	@Override
	public List<Literal> remove(Object key) {return _user2values.remove(key);}

	@Override
	public int size() {return _user2values.size();}

	@Override
	public Collection<List<Literal>> values() {return _user2values.values();}

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
