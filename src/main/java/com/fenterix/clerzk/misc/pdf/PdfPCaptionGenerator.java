/*
 * Renders a caption label as a 7-point Helvetica phrase followed by a full-width rule. The
 * reported width stays 0, so the caption does not widen an enclosing box column.
 */
package com.fenterix.clerzk.misc.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.impl.LabelElement;

/**
 * Caption renderer for box component
 */
public class PdfPCaptionGenerator implements ITextElementGenerator {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ClerzkRdfElement generate(Component pComp, PdfWriter pWriter) {
		return asPdfPLabel(checkNonNull((LabelElement) pComp, "component"));
	}

	/**
	 * LabelElement as an underlined phrase
	 */
	private static ClerzkRdfElement asPdfPLabel(LabelElement pLabel) {
		// The rule is 1 point thick, spans 100 percent of the available width, uses the default
		// colour, is centered, and sits 2 points below the text baseline.
		LineSeparator UNDERLINE = new LineSeparator(1f, 100f, null,
				Element.ALIGN_CENTER, -2);
		final Phrase field = new Phrase(pLabel.getLabel(), FontFactory.getFont("Helvetica", 7f));
		 field.add(UNDERLINE);
		ClerzkRdfElement es = new ClerzkRdfElement();
		es.setElement(field);
		
		return es;
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName
					+ "not allowed");
		}
		return t;
	}


}
