/*
 * Renders the listing held by a target component as HTML, an Excel file or a PDF. HTML is shown in
 * a new highlighted window under the target's space owner, while Excel and PDF are offered as file
 * downloads. The title can come from a variable, a literal or a plain value, and falls back to
 * "listing".
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.event.action.AbstractAction;
import com.fenterix.clerzk.misc.ExcelRenderer;
import com.fenterix.clerzk.misc.HtmlRenderer;
import com.fenterix.clerzk.misc.PdfRenderer2;
import com.fenterix.sw.elements.Literal;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Html;
import org.zkoss.zul.Window;

public class PrintListing extends AbstractAction {

	private static final Logger LOG = LoggerFactory.getLogger(PrintListing.class);

	private Component _target;
	private Serializable _title;
	private PrintFormat _printFormat;
	private String _printConfigurationId;

	public PrintListing(Serializable pTitle, PrintFormat pFormat, Component pTarget) throws Exception {
		// Without a print configuration id, null is passed on to the PDF renderer.
		this(pTitle, pFormat, null, pTarget);
	}
	
	public PrintListing(Serializable pTitle, PrintFormat pFormat, String pPrintConfigurationId, Component pTarget) throws Exception {
		_target = checkNonNull(pTarget);
		_title = pTitle;
		_printFormat = checkNonNull(pFormat);
		_printConfigurationId = pPrintConfigurationId;
	}

	@Override
	public void execute() {
		try {
			String title = toString(_title, "listing");
			String content;
			switch (_printFormat) {
			case HTML:
				content = HtmlRenderer.render(_target, "/templates/listing_as_html.vm");
				Window neww = new Window(title, "normal", true);
				new Html(content).setParent(neww);
				// The cast requires the target's space owner to be a Window; otherwise the
				// exception is caught below and only logged.
				neww.setParent((Window)_target.getSpaceOwner());
				neww.doHighlighted();
				break;
			case XLS:
				Filedownload.save(ExcelRenderer.renderAsFile(_target, title), "application/vnd.ms-excel; charset=utf-8");
				break;
			case PDF:
				byte[] pdf = PdfRenderer2.render(_target, title, _printConfigurationId);
				// The download file name is the title plus ".pdf"; e.g. the title "Orders" gives
				// "Orders.pdf".
				Filedownload.save(pdf, "application/pdf", title + ".pdf");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Render and download failures are logged and not rethrown, so the caller cannot tell
			// that printing failed.
			LOG.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Unwraps a variable to its Java value, then a literal to its value, and turns the result into
	 * a string; if the result is null the fallback is used, so a null title gives "listing".
	 */
	private String toString(Object pValue, String pNullValueRepresentation) {
		String str = pNullValueRepresentation;
		if (pValue instanceof Variable) {
			pValue = ((Variable) pValue).toJava();
		}
		if (pValue instanceof Literal) {
			pValue = ((Literal) pValue).getValue();
		}
		if (pValue != null) {
			str = String.valueOf(pValue);
		}
		return str;
	}

	private static final long serialVersionUID = -4821668273861746877L;
}
