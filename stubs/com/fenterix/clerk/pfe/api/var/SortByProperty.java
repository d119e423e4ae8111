/*
 * Stand-in for the page-flow engine's SortByProperty (not served by any registry): an order of
 * resources by the value a property path reaches from each of them in a Container's model.
 * Missing values come first; texts are compared after NORMALIZER (case and accents folded).
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Locale;

import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeSensitive;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;

public class SortByProperty implements SerializableComparator<Element>, TripleChangeSensitive {

	private static final long serialVersionUID = 1L;

	/** folds case and accents of texts before they are compared */
	public static final TextNormalizer NORMALIZER = new TextNormalizer();

	private final Container _container;

	private final RelativePath _path;

	public SortByProperty(Container pContainer, RelativePath pPath) {
		if (pContainer == null || pPath == null) {
			throw new IllegalArgumentException("Null container or path not allowed");
		}
		_container = pContainer;
		_path = pPath;
	}

	public Container getContainer() {
		return _container;
	}

	public RelativePath getPath() {
		return _path;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int compare(Element pFirst, Element pSecond) {
		Object v1 = valueOf(pFirst);
		Object v2 = valueOf(pSecond);
		if (v1 == null || v2 == null) {
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		if (v1 instanceof String && v2 instanceof String) {
			return NORMALIZER.transliterate((String) v1).compareTo(NORMALIZER.transliterate((String) v2));
		}
		if (v1 instanceof Comparable && v1.getClass().equals(v2.getClass())) {
			return ((Comparable) v1).compareTo(v2);
		}
		return NORMALIZER.transliterate(v1.toString()).compareTo(NORMALIZER.transliterate(v2.toString()));
	}

	/**
	 * @return whether a triple added or removed has one of the path's properties.
	 */
	@Override
	public boolean isAffectedBy(TripleChangeEvent pEvent) {
		for (Triple t : pEvent.getAddedTriples()) {
			if (_path.contains(t.getPredicate())) {
				return true;
			}
		}
		for (Triple t : pEvent.getRemovedTriples()) {
			if (_path.contains(t.getPredicate())) {
				return true;
			}
		}
		return false;
	}

	private Object valueOf(Element pElement) {
		Element value = _path.resolveOne(pElement, (Model) _container.getValue());
		if (value == null) {
			return null;
		}
		if (!value.isLiteral()) {
			return value.toString();
		}
		return LiteralUtils.toJava(value.asLiteral());
	}

	/**
	 * Lower-cases a text and strips its accents.
	 */
	public static final class TextNormalizer implements Serializable {

		private static final long serialVersionUID = 1L;

		private TextNormalizer() {
		}

		public String transliterate(String pText) {
			if (pText == null) {
				return null;
			}
			return Normalizer.normalize(pText.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
		}
	}
}
