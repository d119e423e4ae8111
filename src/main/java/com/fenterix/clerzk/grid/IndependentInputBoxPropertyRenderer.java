package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;
import java.util.Date;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Decimalbox;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.impl.InputElement;

/**
 * Renders an input box for editing a property, creating an appropriate box based on the XSD Datatype.
 * <p>The following datatypes are mapped to the corresponding Box Component.</p>
 * <table>
 * <tr><th>XSD Type</th><th>Box</th></tr>
 * <tr><td>XSD_INT</td><td>Intbox</td></tr>
 * <tr><td>XSD_INTEGER</td><td>Longbox</td></tr>
 * <tr><td>XSD_LONG</td><td>Longbox</td></tr>
 * <tr><td>XSD_DECIMAL</td><td>Decimalbox</td></tr>
 * <tr><td>XSD_FLOAT</td><td>Doublebox</td></tr>
 * <tr><td>XSD_DOUBLE</td><td>Doublebox</td></tr>
 * <tr><td>XSD_TIME</td><td>Timebox</td></tr>
 * <tr><td>XSD_DATE</td><td>Datebox</td></tr>
 * <tr><td>All other XSD Types</td><td>Textbox</td></tr>
 * </table>
 */
public class IndependentInputBoxPropertyRenderer extends IndependentAbstractColPropertyRenderer<InputElement> {
	/**
	 * Version of the serialized form; the listener attached in _createComponent is serializable
	 * too.
	 */
	private static final long serialVersionUID = -1456183690549683113L;
	/** Internal Empty Array */
	public static final Element[] NO_VALUE = new Element[0];
	/**
	 * Datatype URI passed to toTypedLiteral when a box edit is written back; taken from the DT
	 * given at construction.
	 */
	private URIRef _datatype;
	/**
	 * Box class chosen by fetchDatatype and created by reflection for each cell, so it needs a
	 * public no-arg constructor.
	 */
	private Class<? extends InputElement> _ibClass;

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(DT pDatatype, Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
		// The datatype is resolved only after super returns; a null DT is rejected before
		// fetchDatatype runs.
		fetchDatatype(checkNonNull(pDatatype));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(DT pDatatype, Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
		fetchDatatype(checkNonNull(pDatatype));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(URIRef pDatatype, Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
		fetchDatatype(DT.getDTFor(pDatatype));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(URIRef pDatatype, Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
		fetchDatatype(DT.getDTFor(pDatatype));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(LiteralRenderer pLiteralRenderer, DT pDatatype, Container pContainer, RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
		fetchDatatype(checkNonNull(pDatatype));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(LiteralRenderer pLiteralRenderer, DT pDatatype, Container pContainer, URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
		fetchDatatype(checkNonNull(pDatatype));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(URIRef pDatatype, Format pFormat, Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
		fetchDatatype(DT.getDTFor(checkNonNull(pDatatype)));
	}

	/**
	 * Creates a Box based on the given datatype
	 *
	 * @param pDatatype the datatype
	 */
	public IndependentInputBoxPropertyRenderer(URIRef pDatatype, Format pFormat, Container pContainer, URIRef... pProperties) {
		super(pFormat, pContainer, pProperties);
		fetchDatatype(DT.getDTFor(checkNonNull(pDatatype)));
	}

	@Override
	protected void specificRender(InputElement t, Element pValue) {
		// Writes the typed value rather than its lexical form, so the box shows it in its own
		// format.
		t.setRawValue(getLiteralValue(pValue).getValue());
	}

	@Override
	protected InputElement _createComponent(final Element pValue) {
		try {
			// Each call builds a new box, filled with the current value before the listener is
			// attached.
			final InputElement ib = _ibClass.newInstance();
			specificRender(ib, pValue);
			ib.addEventListener("onChange", new SerializableEventListener() {
				private static final long serialVersionUID = -7178204657224643182L;

				@SuppressWarnings("synthetic-access")
				public void onEvent(Event pEvent) throws Exception {
					// Cleared while the edit is written back and restored in finally, even when
					// conversion or setValue throws.
					_active = false;
					try {
						Object rawValue = ib.getRawValue();
						// A Timebox yields a Date; it is turned into an XML calendar with
						// date2xmlgc before typing.
						if (rawValue instanceof Date && ib instanceof Timebox) {
							rawValue = com.fenterix.clerzk.tb.Timebox.date2xmlgc((Date) rawValue);
						}
						// An emptied box gives a null raw value, which clears the property with
						// NO_VALUE.
						Literal literal = rawValue == null ? null :  AbstractColPropertyRenderer.DTM.toTypedLiteral(rawValue, _datatype);
						Element[] values = literal == null ? NO_VALUE : new Element[] {literal};

						getPropertyRenderer().setValue(pValue, values);
					} finally {
						_active = true;
					}
				}
			});
			// Focus handling is set up after the listener, on the finished box.
			ComponentUtils.setUpFocusManagement(ib);
			return ib;
		} catch (Exception e) {
			// Shouldn't happen
			throw new RuntimeException("Shouldn't happen", e);
		}
	}

	private void fetchDatatype(DT pDatatype) {
		// Null is rejected here as well, which covers the constructors whose DT comes from
		// DT.getDTFor.
		switch (checkNonNull(pDatatype)) {
		case XSD_INT:
			_ibClass = Intbox.class;
			break;
		// XSD_INTEGER shares the Longbox with XSD_LONG.
		case XSD_LONG:
		case XSD_INTEGER:
			_ibClass = Longbox.class;
			break;
		case XSD_DECIMAL:
			_ibClass = Decimalbox.class;
			break;
		case XSD_DOUBLE:
		// XSD_FLOAT shares the Doublebox; the Double is still typed back with _datatype.
		case XSD_FLOAT:
			_ibClass = Doublebox.class;
			break;
		case XSD_TIME:
			_ibClass = Timebox.class;
			break;
		case XSD_DATE:
			_ibClass = Datebox.class;
			break;
		// Every other datatype is edited as plain text.
		default:
			_ibClass = Textbox.class;
			break;
		}
		// Set only after the switch, so a null DT never leaves a datatype without a box class.
		_datatype = pDatatype.getDatatype();
	}
}
