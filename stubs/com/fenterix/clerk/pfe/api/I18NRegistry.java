/*
 * Stand-in for the page-flow engine (not served by any registry): the registry of translated
 * texts, looked up in the web app's PicoContainer by this interface. MemI18NRegistry is a plain
 * in-memory implementation.
 */
package com.fenterix.clerk.pfe.api;

import java.util.Locale;

public interface I18NRegistry {

	/**
	 * @return the text of the string pStringId of the document pDocId for the locale
	 * @throws PfException
	 *             if the registry holds no such text
	 */
	String fetch(String pDocId, String pStringId, String pUserAgent, Locale pLocale) throws PfException;
}
