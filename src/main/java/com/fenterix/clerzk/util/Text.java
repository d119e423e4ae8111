/*
 * Helpers that turn keys and typed literal values into display text. camel2text splits a
 * camel-case or underscore key into capitalized words. toFormattedText formats a literal according
 * to its datatype: dates and times with fixed day-month-year and clock patterns, numbers with the
 * locale of the current ZK request or the JVM default, and any other datatype as its raw lexical
 * value. Shared format instances are locked while they format.
 */
package com.fenterix.clerzk.util;

import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.servlet.ServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;

/**
 * Some auxiliary methods for Text handling
 */
public class Text {

	private static final Logger LOG = LoggerFactory.getLogger( Text.class );

	private static DatatypeMappings DTM = DatatypeMappings.getInstance();

	/**
	 * SimpleDateFormat holds mutable parsing state, which is why these shared instances are used
	 * only inside the synchronized block below.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yy");

	private static final DateFormat DATETIME_FORMAT = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

	/**
	 * @return a readable label for a camel-case or underscore-separated key
	 */
	public static String camel2text(String pCamelString) {
		if ( pCamelString == null || pCamelString.length() == 0 ) {
			return "";
		}

		pCamelString = pCamelString.trim();
		int length = pCamelString.length();
		StringBuilder sb = new StringBuilder(length);
		// Only the first character keeps its case raised. For example, firstName becomes First
		// name and user_id becomes User id.
		sb.append(Character.toUpperCase(pCamelString.charAt(0)));

		for (int i = 1; i < length; i++) {
			char ch = pCamelString.charAt(i);
			// An underscore followed by a capital gives two spaces, e.g. a_B gives A  b, since the
			// capital adds its own space.
			if (ch == '_') {
				sb.append(' ');
				continue;
			}
			if (Character.isUpperCase(ch)) {
				sb.append(' ');
			}
			sb.append(Character.toLowerCase(ch));
		}
		return sb.toString();
	}

	public static String toFormattedText(Literal pPropValue, String pNullRepresentation)
	{
		// A missing literal returns the caller's placeholder as given, which may itself be null.
		if ( pPropValue == null ) {
			return pNullRepresentation;
		}

		// The raw lexical value is the result unless a format below succeeds.
		String text = pPropValue.getValue();
		if ( pPropValue.hasDatatype() ) {
			// treat dates and numbers
			Format format = null;
			Object o = null;

			Execution currex = Executions.getCurrent();
			// Outside a ZK execution, the JVM default locale is used. Inside one, the native
			// request is cast to ServletRequest to read the client's locale.
			Locale locale = (currex == null) ?
				Locale.getDefault() :
				((ServletRequest) currex.getNativeRequest()).getLocale();

			try {
				// The mapped datatype picks a format and the conversion: dates and times go
				// through DTM.toDate, and numeric types go through DTM.toJava.
				switch ( DT.getDTFor( pPropValue.getDatatype() ) ) {
				case XSD_DATE:
					format = DATE_FORMAT;
					o = DTM.toDate( pPropValue );
					break;
				case XSD_DATE_TIME:
					format = DATETIME_FORMAT;
					o = DTM.toDate( pPropValue );
					break;
				case XSD_TIME:
					format = TIME_FORMAT;
					o = DTM.toDate( pPropValue );
					break;
				case XSD_DECIMAL:
				case XSD_DOUBLE:
				case XSD_FLOAT:
				case XSD_INT:
				case XSD_INTEGER:
				case XSD_LONG:
				case XSD_NEGATIVE_INTEGER:
				case XSD_NON_NEGATIVE_INTEGER:
				case XSD_NON_POSITIVE_INTEGER:
				case XSD_POSITIVE_INTEGER:
				case XSD_SHORT:
				case XSD_UNSIGNED_INT:
				case XSD_UNSIGNED_LONG:
				case XSD_UNSIGNED_SHORT:
					format = NumberFormat.getInstance( locale );
					o = DTM.toJava( pPropValue );
					break;
				// other datatypes are treated as raw texts ...
				default:
					break;
				}

				// format stays null for unlisted datatypes, so their text is the raw value.
				if ( format != null ) {
					// The date formats are shared by all requests, so one formats at a time.
					synchronized ( format ) {
						text = format.format( o );
					}
				}
			}
			catch ( Exception e ) {
				// A failed conversion or format only logs a warning, and the raw value is
				// returned, because text is reassigned only after format succeeds.
				LOG.warn( e.getMessage(), e );
			}
		}
		return text;
	}
}
