package com.fenterix.clerzk.tb;

import com.fenterix.clerzk.util.ComponentUtils;

import java.util.HashSet;
import java.util.Set;

import org.zkoss.zk.ui.Component;

/**
 * Basic class that describes a string mask.<br>
 * The placeholder characters are 'a', '9' and '*'.
 */
public class Mask implements Effect
{
	private String _mask, _readableMask;
	private Set<Integer> _placeholderPositions;

	/**Creates a non-readable mask*/
	public Mask(String pMask)
	{
		this(pMask, null);
	}

	/**
	 * @param pReadableMask optional string with readable (non-placeholder) values displayed *at the right position*
	 */
	public Mask(String pMask, String pReadableMask)
	{
		// A null mask is rejected with IllegalArgumentException.
		_mask = checkNonNull(pMask, "mask");
		// A readable mask is kept only if its length equals the mask's; otherwise "" is stored,
		// and matches() then compares against the placeholder character.
		_readableMask = (pReadableMask == null || pReadableMask.length() != _mask.length()) ? "" : pReadableMask;

		// Records the indexes holding 'a', '9' or '*' before the '?' that starts the optional part;
		// matches() only looks at these, so an optional part left unfilled still gives a value.
		_placeholderPositions = new HashSet<Integer>(_mask.length());
		for (int i = 0; i < _mask.length(); i++)
		{
			if (pMask.charAt(i) == '?') break;
			else switch(pMask.charAt(i))	// placeholder chars
			{
				case 'a':
				case '9':
				case '*':
					_placeholderPositions.add(i);
			}
		}
	}

	/**
	 * Adds some readability to the mask applied to the component.
	 */
	public void setReadableMask(String pReadableMask) {_readableMask = pReadableMask;}

	public String	getMask() {return _mask;}
	public String	getReadableMask() {return _readableMask;}

	@Override
	public void apply(Component pComp)
	{
		ComponentUtils.setUpMask(pComp, _mask, _readableMask);
	}

	/**Tells whether the value still shows a placeholder character at some placeholder position.*/
	@Override
	public boolean matches(String pValue)
	{
		for (int i = 0; i < pValue.length(); i++)
		{
			// A value longer than the mask gives false, unless a match was already found at an
			// earlier index.
			if (i >= _mask.length()) return false;

			char c = _readableMask.isEmpty() ? 95/*placeholder*/ : _readableMask.charAt(i);
			if (pValue.charAt(i) == c && _placeholderPositions.contains(i))
				return true;
		}

		return false;
	}

	/**
	 * Cuts what the optional part leaves unfilled, as the mask plugin does when the box is left:
	 * "(555) 123-4567 x__" gives "(555) 123-4567".
	 */
	public String cutOptionalPart(String pValue)
	{
		int start = _mask.indexOf('?'), end = start;
		if (start < 0) return pValue;
		for (int i = start; i < pValue.length() && i + 1 < _mask.length(); i++)
		{
			char c = _readableMask.isEmpty() ? 95/*placeholder*/ : _readableMask.charAt(i);
			if ("a9*".indexOf(_mask.charAt(i + 1)) >= 0 && pValue.charAt(i) != c) end = i + 1;
		}
		return pValue.substring(0, Math.min(end, pValue.length()));
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Mask mask = (Mask) o;

		// Equality and hashCode use only the mask, so masks that differ only in readable mask are
		// equal.
		if (!_mask.equals(mask._mask)) return false;

		return true;
	}

	@Override
	public int hashCode() {return _mask.hashCode();}

	@Override
	public String toString()
	{
		// The readable mask can only be null after setReadableMask(null).
		return String.format("Mask(%s,%s)", _mask, _readableMask == null ? "--" : _readableMask);
	}

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
