package com.fenterix.clerzk.misc;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.util.resource.LabelLocator;

/**
 * A label locator that maps locales to label files, falling back to a default one.
 */
public class CPLabelLocator implements LabelLocator {

    private URL _default;
    private Map<Locale, URL> _mappings = new HashMap<Locale, URL>(3);

    /**
     * @param pDefault the default label file to load
     */
    public void setDefault(URL pDefault) {
        _default = pDefault;
    }

    public void addMapping(String pLang, String pCountry, String pMapping) {
        addMapping(new Locale(checkNonNull(pLang, "language"), checkNonNull(pCountry, "country")), pMapping);
    }

    public void addMapping(String pLang, String pMapping) {
        addMapping(new Locale(checkNonNull(pLang, "language")), pMapping);
    }

    public void addMapping(Locale pLocale, String pMapping) {
        addMapping(pLocale, this.getClass().getClassLoader().getResource(pMapping));
    }

    public void addMapping(Locale pLocale, URL pMapping) {
        _mappings.put(checkNonNull(pLocale, "locale"), pMapping);
    }

    public void removeMapping(Locale pLocale) {
        _mappings.remove(pLocale);
    }

    /**
     * The default file is the one of the default (null) locale, the last that ZK falls back to; a
     * locale without a mapping has none, so es_ES falls back to es.
     */
    @Override
    public URL locate(Locale pLocale) throws Exception {
        URL url = _mappings.get(pLocale);
        return url == null && pLocale == null ? _default : url;
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {throw new IllegalArgumentException("Null " + pParamName + "not allowed");}
        return t;
    }
}
