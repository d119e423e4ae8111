package com.fenterix.clerzk.renderer;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * An image selector for renderers where images can be found
 * for known-before-hand literals.
 *
 */
public class DiscreteValueRenderer extends ImageLiteralRenderer {

	private Map<Object, String> _mappings = new HashMap<Object, String>(5);

	private static final long serialVersionUID = 236281991241937075L;

	/**
	 * 
	 * Adds a mapping between a value and an image.
	 * The special case of the <em>null</em> key is covered:
	 * in this case, the null value representation is changed.
	 * 
	 * @param pRef
	 * @param pImgSrc
	 */
	public void addMapping(Object pRef, String pImgSrc) {
		// Only a null key with a non-null image changes the null representation. A null key with a
		// null image is stored in the map like any other key.
		if (pRef == null && pImgSrc != null) {
			setNullValue(pImgSrc);
		} else {
			_mappings.put(pRef, pImgSrc);
		}
	}
	
	@Override
	protected String _getImage(Object pNonNull) {
		String ret = getNullValue();
		// containsKey is used instead of checking get for null, so a value mapped to null yields
		// null, not the null image.
		if (_mappings.containsKey(pNonNull)) {
			ret = _mappings.get(pNonNull);
		}
		return ret;
	}

}
