/* SimpleDateConstraint.js

	Client twin of com.fenterix.clerzk.tb.SimpleDateConstraint:
	new com.clerzk.constraint.SimpleDateConstraint(greater, millis).
	A null value or a value that is not a Date passes. With greater true a date must be on or
	after the reference date (millis since the epoch), otherwise on or before it.
*/
com.clerzk.constraint.SimpleDateConstraint = zk.$extends(zk.Object, {
	$init: function (greater, millis) {
		this._greater = greater;
		this._millis = millis;
	},
	validate: function (wgt, val) {
		if (!(val instanceof Date)) return;
		var t = val.getTime();
		if (this._greater ? t < this._millis : t > this._millis)
			return msgzul.ILLEGAL_VALUE;
	}
});
