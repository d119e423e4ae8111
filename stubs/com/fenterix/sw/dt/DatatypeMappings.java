/*
 * Stand-in for the RDF library's DatatypeMappings (not served by any registry): converts Java
 * values to typed literals in the XSD canonical form, and typed literals back to Java values.
 * Dates carry no time zone: a java.util.Date is written in the JVM's default zone, and a literal
 * without zone is read in it.
 */
package com.fenterix.sw.dt;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

public final class DatatypeMappings {

	private static final DatatypeMappings INSTANCE = new DatatypeMappings();

	private static final BigInteger MAX_UNSIGNED_LONG = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

	private static final int UNDEFINED = DatatypeConstants.FIELD_UNDEFINED;

	private final DatatypeFactory _factory;

	private DatatypeMappings() {
		try {
			_factory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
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
	 * A literal of the datatype in its canonical form, from a Java value or a lexical form (a
	 * String, or the value of a Literal), e.g. " 042" to xsd:int gives "42". A datatype not in DT
	 * gets String.valueOf(pValue) as it is; a null datatype types after the Java class.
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
		try {
			return new Literal(dt == null ? String.valueOf(value) : lexicalForm(value, dt), pDatatype);
		} catch (IllegalArgumentException | IllegalStateException | ArithmeticException e) {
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
		String lexical = pLiteral.getValue();
		if (dt == null) {
			return lexical;
		}
		switch (dt) {
		case XSD_STRING:
			return lexical;
		case XSD_BOOLEAN:
			return toBoolean(lexical);
		case XSD_DECIMAL:
			return new BigDecimal(lexical.trim());
		case XSD_DOUBLE:
			return Double.valueOf(parseDouble(lexical));
		case XSD_FLOAT:
			return Float.valueOf(parseFloat(lexical));
		case XSD_DATE:
		case XSD_DATE_TIME:
		case XSD_TIME:
			return toDate(pLiteral);
		case XSD_INT:
			return Integer.valueOf(toInteger(lexical, dt).intValue());
		case XSD_LONG:
		case XSD_UNSIGNED_INT:
			return Long.valueOf(toInteger(lexical, dt).longValue());
		case XSD_SHORT:
		case XSD_UNSIGNED_BYTE:
			return Short.valueOf(toInteger(lexical, dt).shortValue());
		case XSD_BYTE:
			return Byte.valueOf(toInteger(lexical, dt).byteValue());
		case XSD_UNSIGNED_SHORT:
			return Integer.valueOf(toInteger(lexical, dt).intValue());
		default:
			return toInteger(lexical, dt);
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
		if (pLiteral == null) {
			return null;
		}
		QName expected = schemaType(DT.getDTFor(pLiteral.getDatatype()));
		if (expected == null) {
			throw new IllegalArgumentException("Not a date, dateTime or time literal: " + pLiteral);
		}
		XMLGregorianCalendar calendar = _factory.newXMLGregorianCalendar(pLiteral.getValue().trim());
		if (!expected.equals(calendar.getXMLSchemaType())) {
			throw new IllegalArgumentException("Not a valid " + expected.getLocalPart() + ": " + pLiteral.getValue());
		}
		return calendar.toGregorianCalendar().getTime();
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

	private static QName schemaType(DT pDT) {
		if (pDT == DT.XSD_DATE) {
			return DatatypeConstants.DATE;
		} else if (pDT == DT.XSD_DATE_TIME) {
			return DatatypeConstants.DATETIME;
		} else if (pDT == DT.XSD_TIME) {
			return DatatypeConstants.TIME;
		}
		return null;
	}

	private String lexicalForm(Object pValue, DT pDT) {
		switch (pDT) {
		case XSD_STRING:
			return String.valueOf(pValue);
		case XSD_BOOLEAN:
			return (pValue instanceof Boolean ? (Boolean) pValue : toBoolean(text(pValue))).toString();
		case XSD_DECIMAL:
			BigDecimal decimal = toBigDecimal(pValue);
			return decimal.signum() == 0 ? "0" : decimal.stripTrailingZeros().toPlainString();
		case XSD_DOUBLE:
			return doubleLexical(toDouble(pValue));
		case XSD_FLOAT:
			float f = pValue instanceof Number ? ((Number) pValue).floatValue() : parseFloat(text(pValue));
			return Float.isNaN(f) || Float.isInfinite(f) ? doubleLexical(f) : Float.toString(f);
		case XSD_DATE:
		case XSD_DATE_TIME:
		case XSD_TIME:
			return toCalendar(pValue, pDT).toXMLFormat();
		default:
			return toInteger(pValue, pDT).toString();
		}
	}

	/**
	 * @throws IllegalArgumentException when the value is not a whole number in the range of the
	 *         integer datatype.
	 */
	private static BigInteger toInteger(Object pValue, DT pDT) {
		BigInteger value;
		if (pValue instanceof BigInteger) {
			value = (BigInteger) pValue;
		} else if (pValue instanceof Integer || pValue instanceof Long || pValue instanceof Short
				|| pValue instanceof Byte) {
			value = BigInteger.valueOf(((Number) pValue).longValue());
		} else if (pValue instanceof Number) {
			value = toBigDecimal(pValue).toBigIntegerExact();
		} else {
			value = new BigInteger(text(pValue).trim());
		}
		boolean inRange;
		switch (pDT) {
		case XSD_NON_POSITIVE_INTEGER:
			inRange = value.signum() <= 0;
			break;
		case XSD_NEGATIVE_INTEGER:
			inRange = value.signum() < 0;
			break;
		case XSD_NON_NEGATIVE_INTEGER:
			inRange = value.signum() >= 0;
			break;
		case XSD_POSITIVE_INTEGER:
			inRange = value.signum() > 0;
			break;
		case XSD_LONG:
			inRange = between(value, Long.MIN_VALUE, Long.MAX_VALUE);
			break;
		case XSD_INT:
			inRange = between(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
			break;
		case XSD_SHORT:
			inRange = between(value, Short.MIN_VALUE, Short.MAX_VALUE);
			break;
		case XSD_BYTE:
			inRange = between(value, Byte.MIN_VALUE, Byte.MAX_VALUE);
			break;
		case XSD_UNSIGNED_LONG:
			inRange = value.signum() >= 0 && value.compareTo(MAX_UNSIGNED_LONG) <= 0;
			break;
		case XSD_UNSIGNED_INT:
			inRange = between(value, 0, 0xFFFFFFFFL);
			break;
		case XSD_UNSIGNED_SHORT:
			inRange = between(value, 0, 0xFFFF);
			break;
		case XSD_UNSIGNED_BYTE:
			inRange = between(value, 0, 0xFF);
			break;
		default:
			inRange = true;
			break;
		}
		if (!inRange) {
			throw new IllegalArgumentException(value + " is out of the range of " + pDT);
		}
		return value;
	}

	private static boolean between(BigInteger pValue, long pMin, long pMax) {
		return pValue.compareTo(BigInteger.valueOf(pMin)) >= 0 && pValue.compareTo(BigInteger.valueOf(pMax)) <= 0;
	}

	private static BigDecimal toBigDecimal(Object pValue) {
		if (pValue instanceof BigDecimal) {
			return (BigDecimal) pValue;
		} else if (pValue instanceof BigInteger) {
			return new BigDecimal((BigInteger) pValue);
		} else if (pValue instanceof Double || pValue instanceof Float) {
			// the shortest decimal form of the number: 0.1 stays 0.1
			return new BigDecimal(pValue.toString());
		} else if (pValue instanceof Number) {
			return BigDecimal.valueOf(((Number) pValue).longValue());
		}
		return new BigDecimal(text(pValue).trim());
	}

	private static double toDouble(Object pValue) {
		return pValue instanceof Number ? ((Number) pValue).doubleValue() : parseDouble(text(pValue));
	}

	/**
	 * Reads the XSD special values INF, +INF, -INF and NaN too.
	 */
	private static double parseDouble(String pLexical) {
		String s = pLexical.trim();
		if (s.equals("INF") || s.equals("+INF")) {
			return Double.POSITIVE_INFINITY;
		} else if (s.equals("-INF")) {
			return Double.NEGATIVE_INFINITY;
		}
		return Double.parseDouble(s);
	}

	private static float parseFloat(String pLexical) {
		double d = parseDouble(pLexical);
		return Double.isNaN(d) || Double.isInfinite(d) ? (float) d : Float.parseFloat(pLexical.trim());
	}

	private static String doubleLexical(double pValue) {
		if (Double.isNaN(pValue)) {
			return "NaN";
		} else if (Double.isInfinite(pValue)) {
			return pValue > 0 ? "INF" : "-INF";
		}
		return Double.toString(pValue);
	}

	/**
	 * Reads true, false, 1 and 0 (case ignored).
	 */
	private static Boolean toBoolean(String pLexical) {
		String s = pLexical.trim();
		if (s.equalsIgnoreCase("true") || s.equals("1")) {
			return Boolean.TRUE;
		} else if (s.equalsIgnoreCase("false") || s.equals("0")) {
			return Boolean.FALSE;
		}
		throw new IllegalArgumentException("Not a boolean: " + pLexical);
	}

	/**
	 * The fields of a Date (in the default time zone), an XMLGregorianCalendar or a lexical form
	 * that the datatype needs; a field it needs and the source lacks makes it fail.
	 */
	private XMLGregorianCalendar toCalendar(Object pValue, DT pDT) {
		XMLGregorianCalendar source;
		if (pValue instanceof Date) {
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime((Date) pValue);
			source = _factory.newXMLGregorianCalendar(gc);
			source.setTimezone(UNDEFINED);
		} else if (pValue instanceof XMLGregorianCalendar) {
			source = (XMLGregorianCalendar) pValue;
		} else {
			source = _factory.newXMLGregorianCalendar(text(pValue).trim());
		}
		boolean needsDate = pDT != DT.XSD_TIME;
		boolean needsTime = pDT != DT.XSD_DATE;
		if (needsDate && (source.getEonAndYear() == null || source.getMonth() == UNDEFINED
				|| source.getDay() == UNDEFINED)) {
			throw new IllegalArgumentException("No date in " + pValue);
		}
		if (needsTime && (source.getHour() == UNDEFINED || source.getMinute() == UNDEFINED
				|| source.getSecond() == UNDEFINED)) {
			throw new IllegalArgumentException("No time in " + pValue);
		}
		BigDecimal fraction = source.getFractionalSecond();
		if (fraction != null) {
			fraction = fraction.signum() == 0 ? null : fraction.stripTrailingZeros();
		}
		int zone = source.getTimezone();
		if (pDT == DT.XSD_DATE) {
			return _factory.newXMLGregorianCalendarDate(source.getYear(), source.getMonth(), source.getDay(), zone);
		} else if (pDT == DT.XSD_TIME) {
			return _factory.newXMLGregorianCalendarTime(source.getHour(), source.getMinute(), source.getSecond(),
					fraction, zone);
		}
		return _factory.newXMLGregorianCalendar(source.getEonAndYear(), source.getMonth(), source.getDay(),
				source.getHour(), source.getMinute(), source.getSecond(), fraction, zone);
	}

	/**
	 * @throws IllegalArgumentException unless the value is a String.
	 */
	private static String text(Object pValue) {
		if (pValue instanceof String) {
			return (String) pValue;
		}
		throw new IllegalArgumentException("Cannot convert a " + pValue.getClass().getName());
	}
}
