/*
 * Stand-in for the engine's variable beans (not served by any registry): the print formats a
 * print request names.
 */
package com.fenterix.var.beans;

public enum PrintFormatEnum {
	PRINT_AS_HTML,
	PRINT_AS_XSL,
	PRINT_AS_PDF
}
