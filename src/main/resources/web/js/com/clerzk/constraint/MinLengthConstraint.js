/* MinLengthConstraint.js

	Client twin of com.fenterix.clerzk.tb.MinLengthConstraint:
	new com.clerzk.constraint.MinLengthConstraint(minLength).
	A string shorter than minLength is illegal; any value that is not a string (null included)
	is illegal, as on the server.
*/
com.clerzk.constraint.MinLengthConstraint = zk.$extends(zk.Object, {
	$init: function (minLength) {
		this._minLength = minLength;
	},
	validate: function (wgt, val) {
		if (typeof val != 'string' || val.length < this._minLength)
			return msgzul.ILLEGAL_VALUE;
	}
});
