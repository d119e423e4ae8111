/*
 * Maps Boolean.TRUE and Boolean.FALSE to two fixed image strings, and can make null show the false
 * image.
 */
package com.fenterix.clerzk.renderer;

/**
 * 
 * An image-based renderer for <em>boolean</em> values.
 *
 */
public class BooleanRenderer extends ImageLiteralRenderer {

	private String _true, _false;

	private static final long serialVersionUID = -7977986218082236883L;
	
	public BooleanRenderer(String pTrue, String pFalse, boolean pNullEqualsFalse) {
		super();
		_true = checkNonNull(pTrue);
		_false = checkNonNull(pFalse);
		if (pNullEqualsFalse) {
			setNullValue(_false);
		}
	}

	@Override
	protected String _getImage(Object pNonNull) {
		// Anything other than the two Boolean constants, such as the string "true", falls through
		// to the current null value.
		String ret = getNullValue();
		if (Boolean.TRUE.equals(pNonNull)) {
			ret = _true;
		} else if (Boolean.FALSE.equals(pNonNull)) {
			ret = _false;
		}
		return ret;
	}
}
