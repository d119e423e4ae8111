/*
 * Stand-in for the page-flow engine's LiteralUtils (not served by any registry): literal helpers.
 */
package com.fenterix.clerk.pfe.api.var;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

public final class LiteralUtils {

	/** shared factory of XMLGregorianCalendar and Duration values */
	public static final DatatypeFactory DF = newDatatypeFactory();

	private LiteralUtils() {
	}

	/**
	 * @return the Java value of a typed literal (see DatatypeMappings.toJava), null for null.
	 */
	public static Object toJava(Literal pLiteral) {
		return pLiteral == null ? null : DatatypeMappings.getInstance().toJava(pLiteral);
	}

	private static DatatypeFactory newDatatypeFactory() {
		try {
			return DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
