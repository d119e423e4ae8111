/*
 * Stand-in for the page-flow engine's RegexpPattern (not served by any registry): a literal
 * matches when its whole lexical form matches the regular expression.
 */
package com.fenterix.clerk.pfe.api.condition;

import java.io.Serializable;
import java.util.regex.Pattern;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

public class RegexpPattern implements ElementPattern, Serializable {

	private static final long serialVersionUID = 1L;

	private final String _pattern;

	private final Pattern _compiled;

	public RegexpPattern(String pPattern) {
		_pattern = pPattern;
		_compiled = Pattern.compile(pPattern);
	}

	public String getPattern() {
		return _pattern;
	}

	@Override
	public boolean matches(Element pElement) {
		return pElement != null && pElement.isLiteral() && _compiled.matcher(pElement.asLiteral().getValue()).matches();
	}

	@Override
	public String toString() {
		return "/" + _pattern + "/";
	}
}
