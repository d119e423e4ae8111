/*
 * Output formats for printing a listing, with a mapping from PrintFormatEnum; PRINT_AS_XSL maps to
 * XLS, and any unmatched constant throws IllegalArgumentException.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.var.beans.PrintFormatEnum;

public enum PrintFormat {

	HTML, XLS, PDF;
	
	public static PrintFormat fromPrintFormatEnum(PrintFormatEnum pPrintFormatEnum) {
		switch (pPrintFormatEnum) {
		case PRINT_AS_XSL:
			return XLS;
		case PRINT_AS_HTML:
			return HTML;
		case PRINT_AS_PDF:
			return PDF;
		default:
			throw new IllegalArgumentException("No equivalent for " + pPrintFormatEnum);
		}
	}

}
