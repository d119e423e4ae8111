package com.fenterix.clerzk.tb;

import com.fenterix.sw.epatterns.Boundary;

import java.io.Serializable;
import java.math.BigDecimal;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.ClientConstraint;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.mesg.MZul;

/**
 * A simple constraint comparing a number with a reference value by means of a boundary,
 * designed for both client and server side.
 *
 */
public class SimpleNumericalConstraint implements Constraint, ClientConstraint, Serializable
{

	public SimpleNumericalConstraint(Boundary pBoundary, Number pValue)
	{
		_boundary = pBoundary;
		_value = pValue;
	}

	@Override
	public void validate(Component comp, Object value)
	{
		// Null passes; any other non-Number value is illegal.
		if (value == null) return;

		boolean
			illegal = true;

		if (value instanceof Number)
		{
			final Number
				n = (Number) value;

			// The reference is compared to the value as decimals, so an Integer reference also
			// bounds a Long, Double or BigDecimal value.
			final int
				comparisonResult = new BigDecimal(_value.toString()).compareTo(new BigDecimal(n.toString()));

			boolean
				result = false;

			switch (_boundary)
			{
				case EQ:
					result = comparisonResult == 0;
					break;

				// LT means value below reference: reference 10 and value 5 give 10.compareTo(5) >
				// 0, so 5 is legal.
				case LT:
					result = comparisonResult > 0;
					break;

				case LTE:
					result = comparisonResult >= 0;
					break;

				// GT means value above reference: reference 10 and value 12 give a negative
				// result.
				case GT:
					result = comparisonResult < 0;
					break;

				case GTE:
					result = comparisonResult <= 0;
					break;
			}

			illegal = !result;
		}

		if (illegal)
			throw new WrongValueException(comp, MZul.ILLEGAL_VALUE, value);
	}
	
	@Override
	public String getClientConstraint() {return String.format("new com.clerzk.constraint.SimpleNumericalConstraint('%s',%s)", _boundary, _value);}

	public String getClientPackages() {return "com.clerzk.constraint";}

	//impl
	private Boundary	_boundary;
	private Number		_value;
}
