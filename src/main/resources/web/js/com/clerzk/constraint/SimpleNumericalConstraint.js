/* SimpleNumericalConstraint.js

	Client twin of com.fenterix.clerzk.tb.SimpleNumericalConstraint:
	new com.clerzk.constraint.SimpleNumericalConstraint(boundary, reference).
	A null value passes; a number (or a zk.Long / zk.BigDecimal, as a Longbox / Decimalbox gives)
	must be EQ, LT, LTE, GT or GTE the reference; any other value is illegal, as on the server.
*/
com.clerzk.constraint.SimpleNumericalConstraint = zk.$extends(zk.Object, {
	$init: function (boundary, reference) {
		this._boundary = boundary;
		this._reference = reference;
	},
	validate: function (wgt, val) {
		if (val == null) return;
		if (val.$toNumber) val = val.$toNumber();
		var ref = this._reference, ok = false;
		if (typeof val == 'number' && !isNaN(val))
			switch (this._boundary) {
			case 'EQ': ok = val == ref; break;
			case 'LT': ok = val < ref; break;
			case 'LTE': ok = val <= ref; break;
			case 'GT': ok = val > ref; break;
			case 'GTE': ok = val >= ref; break;
			}
		if (!ok) return msgzul.ILLEGAL_VALUE;
	}
});
