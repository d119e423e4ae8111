/* DigitConstraint.js

	Client twin of com.fenterix.clerzk.tb.ClerzkDigitConstraint:
	new com.clerzk.constraint.DigitConstraint(totalDigits, fractionDigits).
	A null value passes; a decimal (zk.BigDecimal, as a Decimalbox gives) passes when its plain
	text has at most totalDigits digits in all and at most fractionDigits digits after the point
	(leading zeros of the integer part and trailing zeros of the fraction not counted, as
	DigitConstraint.isValid counts them on the server); -1 means no limit. Any other value is
	illegal, as on the server.
*/
com.clerzk.constraint.DigitConstraint = zk.$extends(zk.Object, {
	$init: function (total, fraction) {
		this._total = total;
		this._fraction = fraction;
	},
	validate: function (wgt, val) {
		if (val == null) return;
		if (!(val instanceof zk.BigDecimal)
		|| !com.clerzk.constraint.DigitConstraint.isValid(val.$toString(), this._total, this._fraction))
			return msgzul.ILLEGAL_VALUE;
	}
}, {
	/** Checks a plain number text such as "-12.50" against the limits. */
	isValid: function (plain, total, fraction) {
		var s = plain.replace(/^[-+]/, ''),
			j = s.indexOf('.'),
			intPart = (j < 0 ? s : s.substring(0, j)).replace(/^0+/, ''),
			fracPart = (j < 0 ? '' : s.substring(j + 1)).replace(/0+$/, '');
		return (total < 0 || intPart.length + fracPart.length <= total)
			&& (fraction < 0 || fracPart.length <= fraction);
	}
});
