/*
 * Shows a boolean literal found along a property path as a radio button and writes changes back.
 * _createComponent makes the radio and registers an onCheck listener that stores XSD.TRUE or
 * XSD.FALSE through the property renderer. specificRender reads the current literal and sets the
 * checked state from it. While the listener writes, the inherited _active flag is cleared.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.rg.MRadio;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.text.Format;

import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;

/**
 * Renders a boolean literal value as a radio button.
 * 
 */
public class RadioPropertyRenderer extends AbstractColPropertyRenderer<MRadio> {

	public RadioPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
	}

	/**
	 * Default initialization
	 * 
	 * @param pContainer
	 *            Container to which the properties of an element are related
	 * @param pProperties
	 *            Properties which path to the corresponding value must be navigated 
	 */
	public RadioPropertyRenderer(Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
	}

	public RadioPropertyRenderer(Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
	}

	public RadioPropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
	}

	public RadioPropertyRenderer(Format pFormat, Container pContainer, URIRef... pProperties) {
		super(pFormat, pContainer, pProperties);
	}

	@Override
	protected void specificRender(MRadio t, Element pValue) {
		LiteralValue lv = getLiteralValue(pValue);
		Object value = lv.getValue();
		if (value != null) {
			// A null value leaves the radio's checked state unchanged; a non-null value must be a
			// Boolean, or the cast throws ClassCastException.
			t.setChecked((Boolean) value);
		}
	}

	@Override
	protected MRadio _createComponent(final Element pValue) {
		try {
			MRadio radio = new MRadio();
			radio.addEventListener("onCheck", new SerializableEventListener() {

				private static final long serialVersionUID = 5302270642884987544L;

				@Override
				public void onEvent(Event event) throws Exception {
					// The flag is cleared before writing and restored in the finally block, so it
					// is set again even if setValue throws.
					_active = false;
					try {
						CheckEvent cevent = (CheckEvent) event;
						// A checked radio stores XSD.TRUE and an unchecked one stores XSD.FALSE,
						// always for the element pValue that this radio was created for.
						getPropertyRenderer().setValue(pValue, (cevent.isChecked() ? XSD.TRUE : XSD.FALSE));						
					} finally {
						_active = true;
					}
				}
			});
			return radio;
		} catch (Exception e) {
			throw new RuntimeException("Shouldn't happen", e);
		}
	}
}
