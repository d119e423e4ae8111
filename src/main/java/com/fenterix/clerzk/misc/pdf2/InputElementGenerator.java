/*
 * Prints an input component's raw text in bold 9-point Helvetica. A single line becomes one chunk,
 * several lines become a phrase, and null or empty text becomes the placeholder "----".
 */
package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;

import java.util.StringTokenizer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.impl.InputElement;

public class InputElementGenerator extends LeafITextElementGenerator
{
	public InputElementGenerator()
	{
		setFont(HELVETICA_9_BLACK_BOLD);
	}

	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		InputElement ie = (InputElement) pComp;
		String text = ie.getRawText();

		Element itextElement;
		
		if ((text != null) && (!text.isEmpty()))
		{
			if (text.indexOf('\n') == -1)
			{
				itextElement = new Chunk(text, getFont());
			}
			else
			{
				Phrase phrase = new Phrase();

				// StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" prints
				// as two lines, "a" then "b".
				StringTokenizer st = new StringTokenizer(text, "\n", false);

				String longestToken = "";

				while (st.hasMoreTokens())
				{
					String token = st.nextToken();
					if (token.length() > longestToken.length())
					{
						longestToken = token;
					}
					phrase.add(new Chunk(token, getFont()));
					// Every line, the last one included, is followed by a newline.
					phrase.add(Chunk.NEWLINE);
				}
				
				itextElement = phrase;
			}
		}
		else
		{
			itextElement = new Chunk("----", getFont());
		}

		return itextElement;
	}
}
