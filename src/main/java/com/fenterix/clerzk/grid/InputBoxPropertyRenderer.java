/*
 * Builds an editable ZK input box for a property and writes the user's edits back as typed
 * literals. A constructor picks the box class and the target XSD datatype once, through
 * fetchDatatype. _createComponent creates an empty box and attaches an onChange listener.
 * specificRender puts the current typed value into the box. On each change, the listener reads the
 * raw value, converts Timebox dates and builds a literal through the shared DatatypeMappings
 * instance. It then passes either that one literal or an empty array to the property renderer's
 * setValue.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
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
 * Renders an input box for editing a property.
 */
public class InputBoxPropertyRenderer extends AbstractColPropertyRenderer<InputElement> {
	/**
	 * This shared mapping turns a box's raw Java value into a Literal of _datatype.
	 */
	private static final DatatypeMappings DTM = DatatypeMappings.getInstance();
	/** Internal Empty Array */
	public static final Element[] NO_VALUE = new Element[0];
	/**
	 * Set only by fetchDatatype; the Format-only constructors edit the value as a string.
	 */
	protected Class<? extends InputElement> _ibClass;
	/**
	 * The datatype URI taken from the DT in fetchDatatype. It is read on every change to type the
	 * new literal.
	 */
	private URIRef _datatype;

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Container, URIRef...)
	 */
	public InputBoxPropertyRenderer(DT pDatatype, Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
		fetchDatatype(pDatatype);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Container, RelativePath)
	 */
	public InputBoxPropertyRenderer(DT pDatatype, Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
		fetchDatatype(pDatatype);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Container, URIRef...)
	 */
	public InputBoxPropertyRenderer(URIRef pDatatype, Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
		fetchDatatype(DT.getDTFor(pDatatype));
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Container, RelativePath)
	 */
	public InputBoxPropertyRenderer(URIRef pDatatype, Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
		fetchDatatype(DT.getDTFor(pDatatype));
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(LiteralRenderer, Container, URIRef...)
	 */
	public InputBoxPropertyRenderer(LiteralRenderer pLiteralRenderer, DT pDatatype, Container pContainer, URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
		fetchDatatype(pDatatype);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(LiteralRenderer, Container, RelativePath)
	 */
	public InputBoxPropertyRenderer(LiteralRenderer pLiteralRenderer, DT pDatatype, Container pContainer, RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
		fetchDatatype(pDatatype);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Format, Container, RelativePath)
	 */
	public InputBoxPropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
		// The Format-only constructors fix the datatype to XSD_STRING. That case reaches the
		// default branch, so these renderers always edit through a Textbox and store string
		// literals.
		fetchDatatype(DT.XSD_STRING);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Format, Container, URIRef...)
	 */
	public InputBoxPropertyRenderer(Format pFormat, Container pContainer, URIRef... pProperties) {
		super(pFormat, pContainer, pProperties);
		fetchDatatype(DT.XSD_STRING);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Format, Container, RelativePath)
	 */
	public InputBoxPropertyRenderer(URIRef pDatatype, Format pFormat, Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
		fetchDatatype(DT.getDTFor(pDatatype));
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Format, Container, URIRef...)
	 */
	public InputBoxPropertyRenderer(URIRef pDatatype, Format pFormat, Container pContainer, URIRef[] pProperties) {
		super(pFormat, pContainer, pProperties);
		fetchDatatype(DT.getDTFor(pDatatype));
	}

	@Override
	protected InputElement _createComponent(final Element pValue) {
		try {
			// Reflection creates an instance of the class chosen by fetchDatatype. Any exception
			// from this step or from attaching the listener is rethrown unchecked. The box comes
			// back without a value, because filling it is left to specificRender.
			final InputElement ib = _ibClass.newInstance();
			ib.addEventListener("onChange", new SerializableEventListener() {
				private static final long serialVersionUID = 5198345757567008283L;

				@SuppressWarnings("synthetic-access")
				public void onEvent(Event pEvent) throws Exception {
					// The flag stays cleared while the edited value is written back. The finally
					// block restores it even when conversion or setValue throws.
					_active = false;
					try {
						Object rawValue = ib.getRawValue();
						// A ZK Timebox gives a java.util.Date, which is converted by the project's
						// own Timebox helper, named in full because the ZK class of the same name
						// is imported. A Datebox value is also a Date, but it goes to
						// toTypedLiteral unchanged.
						if (rawValue instanceof Date && ib instanceof Timebox) {
							rawValue = com.fenterix.clerzk.tb.Timebox.date2xmlgc((Date) rawValue);
						}
						// An emptied box yields a null raw value. No literal is built, so NO_VALUE
						// is used and the property is cleared instead of getting an empty typed
						// value.
						Literal literal = rawValue == null ? null :  DTM.toTypedLiteral(rawValue, _datatype);
						Element[] values = literal == null ? NO_VALUE : new Element[] {literal};

						// pValue is the element this box was created for, held by the listener.
						// Each edit is therefore written back to that same element.
						getPropertyRenderer().setValue(pValue, values);
					} finally {
						_active = true;
					}
				}
			});
			ComponentUtils.setUpFocusManagement(ib);
			return ib;
		} catch (Exception e) {
			// Shouldn't happen
			throw new RuntimeException("Shouldn't happen", e);
		}
	}

	@Override
	protected void specificRender(InputElement t, Element pValue) {
		LiteralValue lv = getLiteralValue(pValue);
		// The box receives the typed value itself, not its literal text, so it must match what the
		// chosen box class holds.
		t.setRawValue(lv.getValue());
	}

	private void fetchDatatype(DT pDatatype) {
		// A null DT is rejected here, before any box class is chosen. Mapping examples:
		// XSD_INTEGER and XSD_LONG both map to Longbox, XSD_FLOAT maps to Doublebox, and any type
		// not listed, such as XSD_STRING, falls to Textbox.
		switch (checkNonNull(pDatatype)) {
		case XSD_INT:
			_ibClass = Intbox.class;
			break;
		case XSD_LONG:
		case XSD_INTEGER:
			_ibClass = Longbox.class;
			break;
		case XSD_DECIMAL:
			_ibClass = Decimalbox.class;
			break;
		case XSD_DOUBLE:
		case XSD_FLOAT:
			_ibClass = Doublebox.class;
			break;
		case XSD_TIME:
			_ibClass = Timebox.class;
			break;
		case XSD_DATE:
			_ibClass = Datebox.class;
			break;
		default:
			_ibClass = Textbox.class;
			break;
		}
		// The datatype URI is stored only after the box class is set. Both fields come from the
		// same DT, so the box and the literal type always agree.
		_datatype = pDatatype.getDatatype();
	}
}
