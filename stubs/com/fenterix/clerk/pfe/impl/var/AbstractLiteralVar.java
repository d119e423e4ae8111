/*
 * Stand-in for the page-flow engine's literal variables (not served by any registry): what
 * StandaloneLiteral and DerivedLiteral share, the datatype, read-only flag, format and capture,
 * which converts a raw input value to a literal of the datatype and checks the constraint.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.text.ParsePosition;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public abstract class AbstractLiteralVar extends AbstractVariable<Literal> implements LiteralVar {

	private static final long serialVersionUID = 1L;

	private final URIRef _datatype;

	private boolean _readOnly;

	private ClerzkFormat _format;

	protected AbstractLiteralVar(String pName, URIRef pDatatype) {
		super(pName);
		_datatype = pDatatype;
	}

	@Override
	public VarType getType() {
		return VarType.LITERAL;
	}

	@Override
	public URIRef getDatatype() {
		return _datatype;
	}

	@Override
	public boolean isReadOnly() {
		return _readOnly;
	}

	/**
	 * Components read the flag when bound and on each notification of the variable.
	 */
	public void setReadOnly(boolean pReadOnly) {
		_readOnly = pReadOnly;
	}

	@Override
	public ClerzkFormat getFormat() {
		return _format;
	}

	public void setFormat(ClerzkFormat pFormat) {
		_format = pFormat;
	}

	/**
	 * Converts the raw value to a literal of the datatype (typed after its Java class when the
	 * variable has no datatype; a String is parsed with the format if there is one, else as the
	 * datatype's lexical form), checks the constraint and sets it; null sets null.
	 *
	 * @throws InvalidValueException when the variable is read-only, or the value cannot be
	 *         converted or does not meet the constraint.
	 */
	@Override
	public void capture(Object pRaw) {
		if (_readOnly) {
			throw new InvalidValueException("Variable " + getName() + " is read-only");
		}
		Literal literal = null;
		if (pRaw != null) {
			literal = toLiteral(pRaw);
			Constraint constraint = getConstraint();
			if (constraint != null && !constraint.isValid(literal)) {
				throw new InvalidValueException(
						"Value '" + pRaw + "' does not meet the constraint of variable " + getName());
			}
		}
		setValue(literal);
	}

	private Literal toLiteral(Object pRaw) {
		Object value = pRaw;
		if (pRaw instanceof String && _format != null) {
			String text = ((String) pRaw).trim();
			ParsePosition pos = new ParsePosition(0);
			value = _format.getActualFormat().parseObject(text, pos);
			if (value == null || pos.getIndex() != text.length()) {
				throw invalid(pRaw, null);
			}
		}
		Literal literal;
		try {
			literal = DatatypeMappings.getInstance().toTypedLiteral(value, _datatype);
		} catch (RuntimeException e) {
			throw invalid(pRaw, e);
		}
		if (literal == null) {
			throw invalid(pRaw, null);
		}
		return literal;
	}

	private InvalidValueException invalid(Object pRaw, Throwable pCause) {
		return new InvalidValueException("Value '" + pRaw + "' is not a valid "
				+ (_datatype == null ? "literal" : _datatype.getLocalName()) + " for variable " + getName(), pCause);
	}
}
