package com.fenterix.clerzk.tb;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.ClientConstraint;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.mesg.MZul;

/**
 * A min length constraint designed for both client and server side.
 *
 */
public class MinLengthConstraint implements Constraint, ClientConstraint, Serializable
{
	private int _minLength;

	/**
	 * @param pMinLength A negative value is treated as invalid. Zero values are treated as are all other values.
	 * @throws IllegalArgumentException In case of invalid minimum length parameter.
	 */
	public MinLengthConstraint(int pMinLength)
	{
		// Zero is allowed and accepts every string.
		if (pMinLength < 0)
			throw new IllegalArgumentException("Invalid minimum length value: " + pMinLength);

		_minLength = pMinLength;
	}


	@Override
	public void validate(Component comp, Object value)
	{
		boolean
			illegal = true;

		// Any non-String value, including null, is illegal.
		if (value instanceof String)
			illegal = ((String)value).length() < _minLength;

		if (illegal)
			throw new WrongValueException(comp, MZul.ILLEGAL_VALUE, value);
	}


	/**
	 * The client gets the same length, e.g. 3 gives "new
	 * com.clerzk.constraint.MinLengthConstraint(3)".
	 */
	@Override
	public String getClientConstraint() {return String.format("new com.clerzk.constraint.MinLengthConstraint(%s)", _minLength);}


	public String getClientPackages() {return "com.clerzk.constraint";}
}
