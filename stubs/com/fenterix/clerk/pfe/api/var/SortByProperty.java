/*
 * Stand-in for the page-flow engine's SortByProperty (not served by any registry): an order of
 * resources by the value a property path reaches from each of them in a Container's model. The
 * library reads the container and the path, and folds texts with NORMALIZER before it compares
 * them.
 */
package com.fenterix.clerk.pfe.api.var;

import java.text.Normalizer;
import java.util.Locale;

import com.fenterix.clerk.pfe.api.var.path.RelativePath;

public abstract class SortByProperty {

	/** folds case and accents of texts before they are compared */
	public static final TextNormalizer NORMALIZER = new TextNormalizer();

	public abstract Container getContainer();

	public abstract RelativePath getPath();

	/**
	 * Lower-cases a text and strips its accents.
	 */
	public static final class TextNormalizer {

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
