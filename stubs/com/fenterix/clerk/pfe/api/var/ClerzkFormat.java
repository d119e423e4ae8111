/*
 * Stand-in for the page-flow engine's ClerzkFormat (not served by any registry): the format of a
 * LiteralVar, built from a pattern and the variable's datatype: a SimpleDateFormat pattern for
 * xsd:date, dateTime and time, a DecimalFormat pattern for the numeric types.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

public class ClerzkFormat implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final List<URIRef> DATE_TYPES = Arrays.asList(XSD.DATE, XSD.DATE_TIME, XSD.TIME);

	private static final List<URIRef> NUMERIC_TYPES = Arrays.asList(XSD.DECIMAL, XSD.INTEGER,
			XSD.NON_POSITIVE_INTEGER, XSD.NEGATIVE_INTEGER, XSD.NON_NEGATIVE_INTEGER,
			XSD.POSITIVE_INTEGER, XSD.LONG, XSD.INT, XSD.SHORT, XSD.BYTE, XSD.UNSIGNED_LONG,
			XSD.UNSIGNED_INT, XSD.UNSIGNED_SHORT, XSD.UNSIGNED_BYTE, XSD.DOUBLE, XSD.FLOAT);

	private final String _pattern;

	private final Format _format;

	/**
	 * @throws IllegalArgumentException when the datatype is neither a date/time nor a numeric
	 *         one, or the pattern is not valid for it.
	 */
	public ClerzkFormat(String pPattern, URIRef pDatatype) {
		if (pPattern == null) {
			throw new IllegalArgumentException("Null pattern not allowed");
		}
		_pattern = pPattern;
		if (DATE_TYPES.contains(pDatatype)) {
			_format = new SimpleDateFormat(pPattern);
		} else if (NUMERIC_TYPES.contains(pDatatype)) {
			DecimalFormat df = new DecimalFormat(pPattern);
			df.setParseBigDecimal(XSD.DECIMAL.equals(pDatatype));
			_format = df;
		} else {
			throw new IllegalArgumentException("No format for datatype " + pDatatype);
		}
	}

	/**
	 * @return a copy of the format (formats are not thread-safe): a SimpleDateFormat or a
	 *         DecimalFormat.
	 */
	public Format getActualFormat() {
		return (Format) _format.clone();
	}

	/**
	 * @return the pattern the format was built from.
	 */
	public String getOriginalDefinition() {
		return _pattern;
	}

	@Override
	public String toString() {
		return _pattern;
	}
}
