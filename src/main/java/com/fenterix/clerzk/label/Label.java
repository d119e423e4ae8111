package com.fenterix.clerzk.label;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.FormatLiteralRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import java.text.Format;

import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Should become an extension of {@link org.zkoss.zul.Label} that works based
 * on a {@link Variable} (and not just a {@link String}).
 * 
 */
public class Label extends org.zkoss.zul.Label implements VarListener, AfterCompose {

	private String _nullValueRepresentation = DefaultNullValueRepresentation
			.rawValue();

	private Variable _value;
	private LiteralRenderer _valueRenderer;
	protected Variable _toolText;

	private static final long serialVersionUID = 2286729808411141895L;

	public Variable getVar() {
		return _value;
	}

	public void setVar(Variable pValue) {
		// Returns early for the same variable, so the label is never attached to it twice.
		if (pValue == _value) {
			return;
		}

		// Detaches from the previous variable so its changes no longer update this label.
		if (_value != null) {
			_value.detach(this);
		}

		_value = pValue;

		if (_value != null) {
			_value.attach(this);
			Format format = null;
			// A LiteralVar that has a format decides the rendering; otherwise the session's
			// locale-based renderer is used.
			if (_value instanceof LiteralVar) {
				ClerzkFormat clerzkFormat = ((LiteralVar) _value).getFormat();
				if (clerzkFormat != null) {
					format = clerzkFormat.getActualFormat();
				}
			}
			_valueRenderer = format == null ? LocaleBasedLiteralRenderer
					.getSessionInstance() : new FormatLiteralRenderer(format);
			updateValue();
		}
	}

	/**
	 * @param pNullValueRepresentation
	 *            Null-Value Representation
	 */
	public void setNullValueRepresentation(String pNullValueRepresentation) {
		// Null is rejected; this text is shown whenever the variable or its value is null.
		_nullValueRepresentation = checkNonNull(pNullValueRepresentation);
	}

	/**
	 * @return Null-Value Representation
	 */
	public String getNullValueRepresentation() {
		return _nullValueRepresentation;
	}

	/** Must be called after the composition. */
	public void afterCompose() {
		if (_value != null) {
			updateValue();
		}
		if (_toolText != null) {
			updateToolText();
		}
	}

	@Override
	public void notify(VarEvent pEvent) {
		// Both checks run independently, so a variable used as both value and tooltip text updates
		// both.
		if (pEvent.getSource() == _value) {
			updateValue();
		}
		if (pEvent.getSource() == _toolText) {
			updateToolText();
		}
	}

	public boolean isActive() {
		return true;
	}

	/**
	 * Updates the label text from the value of the variable.
	 */
	public void updateValue() {
		// Compute the translated value...
		String updatedValue = getNullValueRepresentation();
		if (_value != null) {

			Object propValue = _value.getValue();
			if (propValue != null) {

				Element l;
				// Elements (literals and resources) are rendered as they are. Other values are
				// converted: State.A becomes XSD.TRUE, any other State becomes XSD.FALSE, and
				// everything else goes through DatatypeMappings.
				if (propValue instanceof Element) {
					l = (Element) propValue;
				} else if (propValue instanceof State) {
					// It 'might' be a state...
					l = propValue == State.A ? XSD.TRUE : XSD.FALSE;
				} else {
					// Still try to map it..
					l = DatatypeMappings.getInstance()
							.toTypedLiteral(propValue);
				}
				// _valueRenderer is assigned in setVar whenever a non-null _value is set, so it is
				// present here.
				updatedValue = _valueRenderer.render(l).getLiteral();
			}
		}

		// Keep line breaks of multi-line values
		setPre(updatedValue != null && updatedValue.indexOf('\n') != -1);
		setValue(updatedValue);
	}
	
	public Variable getToolText() {
		return _toolText;
	}

	public void setToolText(Variable pToolText) {
		if (pToolText == getToolText()) {
			return;
		}

		if (_toolText != null) {
			_toolText.detach(this);
		}

		_toolText = pToolText;

		if (_toolText != null) {
			_toolText.attach(this);
			updateToolText();
		}
	}
	
	private void updateToolText() {
		String updatedValue = getNullValueRepresentation();
		if (_toolText != null) {
			Object propValue = _toolText.getValue();
			if (propValue != null) {
				if (propValue instanceof Literal) {
					// The tooltip always uses the session's locale renderer, not the variable's
					// format; non-literal values use toString().
					updatedValue = LocaleBasedLiteralRenderer
							.getSessionInstance()
							.render((Literal) propValue).getLiteral();
				} else {
					updatedValue = propValue.toString();
				}
			}
		}
		setTooltiptext(updatedValue);
	}

	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
