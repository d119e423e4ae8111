/*
 * Stand-in for the page-flow engine (not served by any registry): an in-memory I18NRegistry. A
 * host fills it with put(...) and registers it in the web app's PicoContainer ("pico").
 */
package com.fenterix.clerk.pfe.api;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemI18NRegistry implements I18NRegistry {

	/** Keys made by key(docId, stringId, locale). */
	private final Map<String, String> _texts = new ConcurrentHashMap<String, String>();

	/**
	 * Stores a text. Use Locale.ROOT for the text served when no locale-specific one is stored.
	 */
	public void put(String pDocId, String pStringId, Locale pLocale, String pText) {
		if (pText == null) {
			throw new IllegalArgumentException("Null text not allowed");
		}
		_texts.put(key(pDocId, pStringId, pLocale), pText);
	}

	/**
	 * Looks the text up for the locale, then for its language alone, then for Locale.ROOT. The
	 * user agent is not used.
	 */
	@Override
	public String fetch(String pDocId, String pStringId, String pUserAgent, Locale pLocale) throws PfException {
		Locale locale = pLocale == null ? Locale.ROOT : pLocale;
		Locale[] candidates = {locale, new Locale(locale.getLanguage()), Locale.ROOT};
		for (Locale candidate : candidates) {
			String text = _texts.get(key(pDocId, pStringId, candidate));
			if (text != null) {
				return text;
			}
		}
		throw new PfException("No text for string '" + pStringId + "' of document '" + pDocId
				+ "' in locale '" + locale + "'");
	}

	private static String key(String pDocId, String pStringId, Locale pLocale) {
		return pDocId + '\u0000' + pStringId + '\u0000' + pLocale;
	}
}
