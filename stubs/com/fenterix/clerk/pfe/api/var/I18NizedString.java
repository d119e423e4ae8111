/*
 * Stand-in for the page-flow engine's I18NizedString (not served by any registry): a text already
 * translated.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;

public class I18NizedString implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _value;

	public I18NizedString(String pValue) {
		_value = pValue;
	}

	public String getValue() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}
}
