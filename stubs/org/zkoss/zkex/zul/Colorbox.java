/*
 * Stand-in for ZK PE's colour picker org.zkoss.zkex.zul.Colorbox (ZK PE is not served by any
 * registry): a plain component holding a colour value (e.g. "#ff0000"). It has no picker; in the
 * browser it is drawn by ZK's label widget (zul.wgt.Label), showing the colour's text.
 */
package org.zkoss.zkex.zul;

import java.io.IOException;

import org.zkoss.zk.ui.sys.ContentRenderer;
import org.zkoss.zul.impl.XulElement;

public class Colorbox extends XulElement {

	private static final long serialVersionUID = 1L;

	private String _value = "";

	public String getValue() {
		return _value;
	}

	/**
	 * @param pValue
	 *            the colour; null is kept as ""
	 */
	public void setValue(String pValue) {
		String value = pValue == null ? "" : pValue;
		if (!value.equals(_value)) {
			_value = value;
			smartUpdate("value", _value);
		}
	}

	@Override
	public String getWidgetClass() {
		return "zul.wgt.Label";
	}

	@Override
	protected void renderProperties(ContentRenderer pRenderer) throws IOException {
		super.renderProperties(pRenderer);
		render(pRenderer, "value", _value);
	}
}
