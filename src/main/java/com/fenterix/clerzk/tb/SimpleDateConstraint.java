package com.fenterix.clerzk.tb;

import java.io.Serializable;
import java.util.Date;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.ClientConstraint;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.mesg.MZul;

public class SimpleDateConstraint implements Constraint, ClientConstraint, Serializable
{
	/**
	 * @param pGreater If true, dates must be on or after pValue, else on or before it.
	 */
	public SimpleDateConstraint(boolean pGreater, Date pValue)
	{
		_greater = pGreater;
		// A null reference date is rejected.
		_value = checkNonNull(pValue, "ref value");
	}

	@Override
	public void validate(Component comp, Object value)
	{
		// Null values always pass.
		if (value == null) return;

		boolean
			illegal = false;

		// Non-Date values pass unchecked.
		if (value instanceof Date)
		{
			final Date
				date = (Date) value;

			// The bound is inclusive in both modes: a date equal to the reference is legal.
			illegal = _greater ? date.getTime() < _value.getTime() : date.getTime() > _value.getTime();
		}

		if (illegal)
			throw new WrongValueException(comp, MZul.ILLEGAL_VALUE, value);
	}

	public boolean	isGreater() {return _greater;}

	public Date		getValue() {return _value;}

	/**
	 * The date is sent as epoch milliseconds, e.g. "new
	 * com.clerzk.constraint.SimpleDateConstraint(true,<millis>)".
	 */
	@Override
	public String	getClientConstraint() {return String.format("new com.clerzk.constraint.SimpleDateConstraint(%s,%s)", _greater, _value.getTime());}
	public String	getClientPackages() {return "com.clerzk.constraint";}

	//impl
	private boolean _greater;
	private Date	_value;

	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		else return t;
	}
}
