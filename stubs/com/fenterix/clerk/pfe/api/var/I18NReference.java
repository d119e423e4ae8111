/*
 * Stand-in for the page-flow engine's I18NReference (not served by any registry): names a
 * translatable text, by document and string id, that I18NRegistry.fetch translates.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;

public class I18NReference implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _docId;

	private final String _stringId;

	public I18NReference(String pDocId, String pStringId) {
		_docId = pDocId;
		_stringId = pStringId;
	}

	public String getDocId() {
		return _docId;
	}

	public String getStringId() {
		return _stringId;
	}

	@Override
	public String toString() {
		return _docId + "#" + _stringId;
	}
}
