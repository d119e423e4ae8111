/*
 * Holds the shared base of the PDF element generators: a fixed palette of Helvetica fonts in sizes
 * 8 to 11, plain or bold, black or white, plus one settable font per generator instance. Leaf
 * generators pick a palette entry in their constructors and read it back with getFont when they
 * build chunks and phrases. Branch generators inherit the same field but do not set it themselves.
 * The static null check lets a subclass validate an argument and use it in the same expression.
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.fenterix.clerzk.misc.ITextElementGenerator2;

public abstract class AbstractITextElementGenerator implements ITextElementGenerator2
{
	/**
	 * Each constant is a single Font object shared by every generator that uses it. iText fonts
	 * are mutable, so changing the size or style of one of these changes it for all users.
	 */
	public static final Font HELVETICA_8_BLACK = FontFactory.getFont(FontFactory.HELVETICA,8);
	public static final Font HELVETICA_8_BLACK_BOLD = FontFactory.getFont(FontFactory.HELVETICA,8,com.itextpdf.text.Font.BOLD);
	public static final Font HELVETICA_9_BLACK = FontFactory.getFont(FontFactory.HELVETICA,9);
	public static final Font HELVETICA_9_BLACK_BOLD = FontFactory.getFont(FontFactory.HELVETICA,9,com.itextpdf.text.Font.BOLD);
	public static final Font HELVETICA_10_BLACK = FontFactory.getFont(FontFactory.HELVETICA,10);
	public static final Font HELVETICA_10_BLACK_BOLD = FontFactory.getFont(FontFactory.HELVETICA,10,com.itextpdf.text.Font.BOLD);	
	public static final Font HELVETICA_11_BLACK = FontFactory.getFont(FontFactory.HELVETICA,11);
	public static final Font HELVETICA_11_BLACK_BOLD = FontFactory.getFont(FontFactory.HELVETICA,11,com.itextpdf.text.Font.BOLD);

	public static final Font HELVETICA_8_WHITE = FontFactory.getFont(FontFactory.HELVETICA,8,BaseColor.WHITE);
	public static final Font HELVETICA_8_WHITE_BOLD = FontFactory.getFont(FontFactory.HELVETICA,8,com.itextpdf.text.Font.BOLD,BaseColor.WHITE);
	public static final Font HELVETICA_9_WHITE = FontFactory.getFont(FontFactory.HELVETICA,9,BaseColor.WHITE);
	public static final Font HELVETICA_9_WHITE_BOLD = FontFactory.getFont(FontFactory.HELVETICA,9,com.itextpdf.text.Font.BOLD,BaseColor.WHITE);
	public static final Font HELVETICA_10_WHITE = FontFactory.getFont(FontFactory.HELVETICA,10,BaseColor.WHITE);
	public static final Font HELVETICA_10_WHITE_BOLD = FontFactory.getFont(FontFactory.HELVETICA,10,com.itextpdf.text.Font.BOLD,BaseColor.WHITE);	
	public static final Font HELVETICA_11_WHITE = FontFactory.getFont(FontFactory.HELVETICA,11,BaseColor.WHITE);
	public static final Font HELVETICA_11_WHITE_BOLD = FontFactory.getFont(FontFactory.HELVETICA,11,com.itextpdf.text.Font.BOLD,BaseColor.WHITE);

	/**
	 * Stays null until a subclass constructor or a caller sets it.
	 */
	private Font _font;
	
	public Font getFont()
	{
		return _font;
	}

	public void setFont(Font pFont)
	{
		_font = pFont;
	}
	
	protected static <T> T checkNonNull(T t, String pParamName)
	{
		if (t == null)
		{
			throw new IllegalArgumentException("Null "+pParamName+"not allowed");
		}
		
		return t;
	}
}
