/* CompoundConstraint.js

	Client twin of com.fenterix.clerzk.tb.CompoundConstraint:
	new com.clerzk.constraint.CompoundConstraint([constraint, ...]).
	Each constraint validates in turn; the first error message is returned. A constraint given
	as a string is read as a zul.inp.SimpleConstraint. If any constraint asks for server
	validation, so does the compound.
*/
com.clerzk.constraint.CompoundConstraint = zk.$extends(zk.Object, {
	$init: function (constraints) {
		var csts = this._constraints = [];
		for (var j = 0, len = constraints ? constraints.length : 0; j < len; j++) {
			var cst = constraints[j];
			if (typeof cst == 'string') cst = new zul.inp.SimpleConstraint(cst);
			if (cst.serverValidate) this.serverValidate = true;
			csts.push(cst);
		}
	},
	validate: function (wgt, val) {
		for (var j = 0, csts = this._constraints; j < csts.length; j++) {
			var msg = csts[j].validate(wgt, val);
			if (msg) return msg;
		}
	}
});
