package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

/**
 * 
 * A {@link Param} implementation that is based on
 * a query that has a cursor-dependant subject(which is therefore fetched from
 * a cursor that is to be set at execution time). Thanks to a clever use of {@link Variable}'s
 * this is possible.
 *
 */
public class CursorDependentParam implements Param {

	private Variable _var;
	
	private String _format = "%s";
	
	private Variable<Element> _ref;

	private static final long serialVersionUID = 2923115771733665791L;
	
	/**
	 * 
	 * Constructor: parameters are the same as {@link #CursorDependentParam(String, Variable, Variable)}, with
	 * the format here defaulting to using a simple <em>%s</em>.
	 * 
	 * @param pLvar
	 * @param pRef
	 */
	public CursorDependentParam(Variable pLvar, Variable<Element> pRef) {
		this("%s", pLvar, pRef);
	}

	/**
	 * 
	 * Constructor.
	 * 
	 * @param pFormat
	 * @param pLvar
	 * @param pRef
	 */
	public CursorDependentParam(String pFormat, Variable pLvar,
			Variable<Element> pRef) {
		super();
		_var = pLvar;
		// pLvar must be non-null. It is forced to re-evaluate so each toJava call reflects the
		// element just placed in the reference.
		_var.setAlwaysReevaluate(true);
		_format = pFormat;
		_ref = pRef;
	}

	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.Param#toJava(com.fenterix.sw.elements.Element)
	 */
	public Object toJava(Element pElement) {
		// The reference must be set before evaluating, and it keeps this element afterwards.
		getReference().setValue(pElement);
		Object o = _var.toJava();
		if (o instanceof Literal) {
			Literal l = (Literal) o;
			if (l.hasDatatype()) {
				// Date, dateTime and time literals become dates, and other typed literals go
				// through toJava. Untyped literals yield their lexical value, and non-literal
				// results are returned unchanged.
				switch (DT.getDTFor(l.getDatatype())) {
				case XSD_DATE:
				case XSD_DATE_TIME:
				case XSD_TIME:
					/* handles the case of there being a date */
					o = DatatypeMappings.getInstance().toDate(l);
					break;
				default:
					o = DatatypeMappings.getInstance().toJava(l);
					break;
				}
			} else {
				o = l.getValue();
			}
		}
		return o;
	}
	
	public Variable<Element> getReference() {
		return _ref;
	}

	public Variable getVar() {
		return _var;
	}

	public String getFormat() {
		return _format;
	}
}
