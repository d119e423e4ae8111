/*
 * Stand-in for the RDF library's DT (not served by any registry): one constant per XSD datatype
 * that DatatypeMappings converts, each holding its datatype URI.
 */
package com.fenterix.sw.dt;

import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

public enum DT {
	XSD_STRING(XSD.STRING),
	XSD_BOOLEAN(XSD.BOOLEAN),
	XSD_DECIMAL(XSD.DECIMAL),
	XSD_INTEGER(XSD.INTEGER),
	XSD_NON_POSITIVE_INTEGER(XSD.NON_POSITIVE_INTEGER),
	XSD_NEGATIVE_INTEGER(XSD.NEGATIVE_INTEGER),
	XSD_NON_NEGATIVE_INTEGER(XSD.NON_NEGATIVE_INTEGER),
	XSD_POSITIVE_INTEGER(XSD.POSITIVE_INTEGER),
	XSD_LONG(XSD.LONG),
	XSD_INT(XSD.INT),
	XSD_SHORT(XSD.SHORT),
	XSD_BYTE(XSD.BYTE),
	XSD_UNSIGNED_LONG(XSD.UNSIGNED_LONG),
	XSD_UNSIGNED_INT(XSD.UNSIGNED_INT),
	XSD_UNSIGNED_SHORT(XSD.UNSIGNED_SHORT),
	XSD_UNSIGNED_BYTE(XSD.UNSIGNED_BYTE),
	XSD_DOUBLE(XSD.DOUBLE),
	XSD_FLOAT(XSD.FLOAT),
	XSD_DATE(XSD.DATE),
	XSD_DATE_TIME(XSD.DATE_TIME),
	XSD_TIME(XSD.TIME);

	private final URIRef _datatype;

	DT(URIRef pDatatype) {
		_datatype = pDatatype;
	}

	public URIRef getDatatype() {
		return _datatype;
	}

	/**
	 * @return the constant of that datatype URI, or null when it is null or not one of these.
	 */
	public static DT getDTFor(URIRef pDatatype) {
		if (pDatatype != null) {
			for (DT dt : values()) {
				if (dt._datatype.equals(pDatatype)) {
					return dt;
				}
			}
		}
		return null;
	}
}
