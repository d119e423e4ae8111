/*
 * Stand-in for the RDF library's DatatypeMappings (not served by any registry): converts Java
 * values to typed literals in the XSD canonical form, and typed literals back to Java values. The
 * lexical checks, canonical forms and parsing are RDF4J's XMLDatatypeUtil. Dates carry no time
 * zone: a java.util.Date is written in the JVM's default zone, and a literal without zone is read
 * in it.
 */
package com.fenterix.sw.dt;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.datatypes.XMLDatatypeUtil;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

public final class DatatypeMappings {

	private static final DatatypeMappings INSTANCE = new DatatypeMappings();

	private DatatypeMappings() {
	}

	public static DatatypeMappings getInstance() {
		return INSTANCE;
	}

	/**
	 * A literal typed after the Java class: String -> xsd:string, Integer -> xsd:int, Long ->
	 * xsd:long, BigInteger -> xsd:integer, Short -> xsd:short, Byte -> xsd:byte, Double ->
	 * xsd:double, Float -> xsd:float, BigDecimal -> xsd:decimal, Boolean -> xsd:boolean, Date ->
	 * xsd:dateTime, XMLGregorianCalendar -> its own XSD type.
	 *
	 * @return the literal, or null for null or a value of another class.
	 */
	public Literal toTypedLiteral(Object pValue) {
		URIRef datatype = datatypeOf(pValue);
		return datatype == null ? null : toTypedLiteral(pValue, datatype);
	}

	/**
	 * A literal of the datatype in its canonical form, from a Java value (a String, Boolean,
	 * Number, Date or XMLGregorianCalendar) or a lexical form (a String, or the value of a
	 * Literal), e.g. " 042" to xsd:int gives "42", 3.0 to xsd:int "3". A datatype not in DT, or
	 * xsd:string, gets String.valueOf(pValue) as it is; a null datatype types after the Java class.
	 *
	 * @return the literal, or null when the value is null or cannot be converted (e.g. "abc" to
	 *         xsd:int, 300 to xsd:byte, "2024-05-01" to xsd:dateTime).
	 */
	public Literal toTypedLiteral(Object pValue, URIRef pDatatype) {
		if (pValue == null) {
			return null;
		}
		if (pDatatype == null) {
			return toTypedLiteral(pValue);
		}
		Object value = pValue instanceof Literal ? ((Literal) pValue).getValue() : pValue;
		DT dt = DT.getDTFor(pDatatype);
		if (dt == null || dt == DT.XSD_STRING) {
			return new Literal(String.valueOf(value), pDatatype);
		}
		try {
			return new Literal(canonical(lexicalForm(value, dt), dt), pDatatype);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * The Java value of a literal: xsd:int -> Integer, long -> Long, short -> Short, byte -> Byte,
	 * unsignedByte -> Short, unsignedShort -> Integer, unsignedInt -> Long, unsignedLong, integer
	 * and its other subtypes -> BigInteger, decimal -> BigDecimal, double -> Double, float -> Float,
	 * boolean -> Boolean, date, dateTime and time -> Date (see toDate); string, untyped, or another
	 * datatype -> the lexical String.
	 *
	 * @return the value, or null for a null literal.
	 * @throws IllegalArgumentException when the lexical form is not one of the datatype.
	 */
	public Object toJava(Literal pLiteral) {
		if (pLiteral == null) {
			return null;
		}
		DT dt = DT.getDTFor(pLiteral.getDatatype());
		if (dt == null || dt == DT.XSD_STRING) {
			return pLiteral.getValue();
		}
		String lexical = checked(pLiteral.getValue(), dt);
		switch (dt) {
		case XSD_BOOLEAN:
			return XMLDatatypeUtil.parseBoolean(lexical);
		case XSD_DECIMAL:
			return XMLDatatypeUtil.parseDecimal(lexical);
		case XSD_DOUBLE:
			return XMLDatatypeUtil.parseDouble(lexical);
		case XSD_FLOAT:
			return XMLDatatypeUtil.parseFloat(lexical);
		case XSD_DATE:
		case XSD_DATE_TIME:
		case XSD_TIME:
			return XMLDatatypeUtil.parseCalendar(lexical).toGregorianCalendar().getTime();
		case XSD_INT:
		case XSD_UNSIGNED_SHORT:
			return XMLDatatypeUtil.parseInt(lexical);
		case XSD_LONG:
		case XSD_UNSIGNED_INT:
			return XMLDatatypeUtil.parseLong(lexical);
		case XSD_SHORT:
		case XSD_UNSIGNED_BYTE:
			return XMLDatatypeUtil.parseShort(lexical);
		case XSD_BYTE:
			return XMLDatatypeUtil.parseByte(lexical);
		default:
			return XMLDatatypeUtil.parseInteger(lexical);
		}
	}

	/**
	 * The instant of an xsd:date (midnight), xsd:dateTime or xsd:time (on 1970-01-01) literal, e.g.
	 * 2024-05-01, 2024-05-01T10:20:30, 10:20:30; without a zone in the lexical form, in the JVM's
	 * default time zone.
	 *
	 * @return the date, or null for a null literal.
	 * @throws IllegalArgumentException for another datatype or a lexical form not of the datatype.
	 */
	public Date toDate(Literal pLiteral) {
		DT dt = pLiteral == null ? null : DT.getDTFor(pLiteral.getDatatype());
		if (pLiteral != null && dt != DT.XSD_DATE && dt != DT.XSD_DATE_TIME && dt != DT.XSD_TIME) {
			throw new IllegalArgumentException("Not a date, dateTime or time literal: " + pLiteral);
		}
		return (Date) toJava(pLiteral);
	}

	private static URIRef datatypeOf(Object pValue) {
		if (pValue instanceof String) {
			return XSD.STRING;
		} else if (pValue instanceof Integer) {
			return XSD.INT;
		} else if (pValue instanceof Long) {
			return XSD.LONG;
		} else if (pValue instanceof BigInteger) {
			return XSD.INTEGER;
		} else if (pValue instanceof Short) {
			return XSD.SHORT;
		} else if (pValue instanceof Byte) {
			return XSD.BYTE;
		} else if (pValue instanceof Double) {
			return XSD.DOUBLE;
		} else if (pValue instanceof Float) {
			return XSD.FLOAT;
		} else if (pValue instanceof BigDecimal) {
			return XSD.DECIMAL;
		} else if (pValue instanceof Boolean) {
			return XSD.BOOLEAN;
		} else if (pValue instanceof Date) {
			return XSD.DATE_TIME;
		} else if (pValue instanceof XMLGregorianCalendar) {
			return new URIRef(XSD.NS + ((XMLGregorianCalendar) pValue).getXMLSchemaType().getLocalPart());
		}
		return null;
	}

	/**
	 * @return the lexical form with its white space collapsed.
	 * @throws IllegalArgumentException when it is not one of the datatype.
	 */
	private static String checked(String pLexical, DT pDT) {
		String lexical = XMLDatatypeUtil.collapseWhiteSpace(pLexical);
		if (!XMLDatatypeUtil.isValidValue(lexical, iri(pDT))) {
			throw new IllegalArgumentException("Not a valid " + pDT.getDatatype().getLocalName() + ": " + pLexical);
		}
		return lexical;
	}

	/**
	 * @throws IllegalArgumentException when the lexical form is not one of the datatype.
	 */
	private static String canonical(String pLexical, DT pDT) {
		String lexical = checked(pLexical, pDT);
		if (pDT == DT.XSD_TIME) {
			// XMLDatatypeUtil leaves xsd:time as it is: canonical as the time of a dateTime
			String dateTime = XMLDatatypeUtil.normalizeDateTime("1970-01-01T" + lexical);
			return dateTime.substring(dateTime.indexOf('T') + 1);
		}
		return XMLDatatypeUtil.normalize(lexical, iri(pDT));
	}

	private static IRI iri(DT pDT) {
		return SimpleValueFactory.getInstance().createIRI(pDT.getDatatype().getURI());
	}

	/**
	 * A Date in the datatype's fields (dateTime's when the datatype is not a date or time one), a
	 * number in plain digits (so that 3.0 converts to xsd:int), NaN and infinities as INF, -INF,
	 * NaN.
	 *
	 * @throws IllegalArgumentException for a value of another class than String, Boolean, Number,
	 *         Date and XMLGregorianCalendar.
	 */
	private static String lexicalForm(Object pValue, DT pDT) {
		if (pValue instanceof Date) {
			String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
			if (pDT == DT.XSD_DATE) {
				pattern = "yyyy-MM-dd";
			} else if (pDT == DT.XSD_TIME) {
				pattern = "HH:mm:ss.SSS";
			}
			return new SimpleDateFormat(pattern).format((Date) pValue);
		} else if (pValue instanceof XMLGregorianCalendar) {
			return ((XMLGregorianCalendar) pValue).toXMLFormat();
		} else if (pValue instanceof Number) {
			try {
				return new BigDecimal(pValue.toString()).stripTrailingZeros().toPlainString();
			} catch (NumberFormatException e) {
				return XMLDatatypeUtil.toString((Number) pValue);
			}
		} else if (pValue instanceof String || pValue instanceof Boolean) {
			return pValue.toString();
		}
		throw new IllegalArgumentException("Cannot convert a " + pValue.getClass().getName());
	}
}
