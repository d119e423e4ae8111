/*
 * Serves print and download requests from a servlet by resolving objects inside the session's
 * pageflow instances. Both entry points read the pageflow instance id from the request and find
 * the matching Pageflow in the session attribute "pageflowInstances". They then write the result
 * to the response as ZK media. print renders the visible window, or one of its fellows, in the
 * requested format, and download sends the value of a pageflow variable. Titles and names can be
 * given literally or through the name of a pageflow or form variable.
 */
package com.fenterix.clerzk.misc;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.event.action.ui.PrintFormat;
import com.fenterix.var.beans.PrintFormatEnum;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zkoss.util.media.AMedia;
import org.zkoss.util.media.Media;
import org.zkoss.web.servlet.http.Https;
import org.zkoss.zk.ui.Component;

/**
 * static helper methods that can be used by a servlet serving IE's requests.
 */
public class IEHelperMethods {

	/**
	 * Request parameter names read by print and download.
	 */
	public static final String PF_INSTANCE = "pf_instance";
	public static final String FORMAT = "format";
	public static final String TARGET_COMPONENT = "target_component";
	public static final String TITLE = "title";
   public static final String TITLE_VAR = "title_var";
	public static final String SRC = "src";
	public static final String SUGGESTED_NAME = "suggested_name";
   public static final String SUGGESTED_NAME_VAR = "suggested_name_var";
	public static final String CONTENT_TYPE = "contentType";
	public static final String PDF_PRINT_CONF = "pdf_print_conf";
	
	/**
	 * Performs an IE's print request.
	 */
	public static void print(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String pfInstanceId = req.getParameter(PF_INSTANCE);
		String targetComponentId = req.getParameter(TARGET_COMPONENT);
		Component target = null;

		// Only the first instance whose id matches is used. If none matches, target stays null,
		// which HtmlRenderer rejects with IllegalArgumentException.
		for (Pageflow pf : fetchPageflowInstances(req)) {
			if (pfInstanceId.equals(pf.getInstanceId().toString())) {
				org.zkoss.zul.Window cvw = pf.getContext().getCurrentlyVisibleWindow();				
				// Without a target component id the whole visible window is rendered; an unknown
				// id yields null from getFellowIfAny.
				target = (targetComponentId == null) ? cvw : cvw.getFellowIfAny(targetComponentId);
				break;
			}
		}

		String title = getNonFixedValueParam(req, pfInstanceId, TITLE, TITLE_VAR);
		if (title == null) {
			// Example: with no title and no title variable, the name is the current epoch millis,
			// later suffixed with the format's extension.
			title = String.valueOf(System.currentTimeMillis());
		}
		// PrintFormatEnum.valueOf throws for a missing or unknown format parameter.
		PrintFormat format = PrintFormat.fromPrintFormatEnum(PrintFormatEnum.valueOf(req.getParameter(FORMAT)));
		AMedia media = null;
		switch (format) {
			case XLS:
				// This branch serves the HTML rendering, encoded as UTF-8, under the Excel content
				// type.
				byte[] xls = HtmlRenderer.render(target, "/templates/listing_as_html_no_js.vm").getBytes("UTF-8"); 
				// The extension is appended only when missing: "report" becomes "report.xls", and
				// "report.xls" stays as it is.
				if (!title.endsWith(".xls"))
					title = title + ".xls";
				media = new AMedia(title, "xls", "application/vnd.ms-excel; charset=utf-8", xls);
				break;
			case PDF:
				byte[] pdf = PdfRenderer2.render(target, title, req.getParameter(PDF_PRINT_CONF));
				if (!title.endsWith(".pdf"))
					title = title + ".pdf";
				media = new AMedia(title, "pdf", "application/pdf", pdf);
	         break;
			case HTML:
				String html = HtmlRenderer.render(target, "/templates/listing_as_html_no_js.vm");
				if (!title.endsWith(".html"))
					title = title + ".html";
				media = new AMedia(title, "html", "text/html; charset=utf-8", html);
				break;
	      default:
	         // A format outside these three leaves media null, and nothing is written to the
	         // response.
	         break;
		}
		
		if (media !=null) {		
			Https.write(req, res, media, true, false);
		}
	}
	
	/**
	 * A literal parameter wins. Otherwise the companion parameter names a variable, which is
	 * looked up first among the pageflow's variables and then among the visible form's ui
	 * variables, and its toJava value is turned into a string. The result is null when neither
	 * parameter is given, the variable is not found, or its value is null.
	 */
	private static String getNonFixedValueParam(HttpServletRequest req, String pPfInstanceId, String pParam, String pParamVar) {
      String value = req.getParameter(pParam);
      if (value == null) {
          String paramVarName = req.getParameter(pParamVar);
          if (paramVarName != null) {
              Variable paramVar = fetchPfVar(req, pPfInstanceId, paramVarName);
              if (paramVar == null) {
                  paramVar = fetchUiVar(req, pPfInstanceId, paramVarName);
              }
              if (paramVar != null) {
                  Object aux = paramVar.toJava();
                  value = aux != null ? String.valueOf(aux) : null;
              }
          }
      }
      return value;
   }
	
	/**
	 * Util method to obtain the collection of pageflow instances within a given request
	 * @param req the request object
	 * @return the pageflow instances stored in the session
	 */
	private static Collection<Pageflow> fetchPageflowInstances(HttpServletRequest req) {
		// getSession(false) does not create a session, so one must already exist.
		return (Collection<Pageflow>)req.getSession(false).getAttribute("pageflowInstances");
	}
	
	/**
	 * Performs an IE's download request. 
	 */
	public static void download(HttpServletRequest req, HttpServletResponse res) throws IOException{
		String pfInstance = req.getParameter(PF_INSTANCE);
		String src = req.getParameter(SRC);
      String suggestedName = getNonFixedValueParam(req, pfInstance, SUGGESTED_NAME, SUGGESTED_NAME_VAR);
		
		Variable srcVar = null;
		
		for (Pageflow pf : fetchPageflowInstances(req)) {
			if (pfInstance.equals(pf.getInstanceId().toString())) {
				srcVar = pf.getVariable(src);
				break;
			}
		}
		
		// Also reached when no pageflow instance has the given id.
		if (srcVar == null) {
			throw new IllegalArgumentException("No variable " + src + " in pageflow instance " + pfInstance);
		}
		Media download;
		Object file = srcVar.getValue();
		if (file instanceof Media) {
			download = (Media)file; //cast the value of the variable to a media
			// With a non-empty suggested name, the media is rewrapped under that name, keeping its
			// format, its content type and the same form of data. Binary media keep bytes or a
			// stream and text media keep a string or a reader, chosen by whether the data is held
			// in memory.
			if (suggestedName !=null && !suggestedName.isEmpty())
				if (download.isBinary()) {
					if (download.inMemory())
						download = new AMedia(suggestedName,download.getFormat(), download.getContentType(), download.getByteData());
					else
						download = new AMedia(suggestedName,download.getFormat(), download.getContentType(), download.getStreamData());
				}						
				else
					if (download.inMemory())
						download = new AMedia(suggestedName,download.getFormat(), download.getContentType(), download.getStringData());		
					else
						download = new AMedia(suggestedName,download.getFormat(), download.getContentType(), download.getReaderData());
		} else if (file instanceof byte[]) {
			String contentType = req.getParameter(CONTENT_TYPE);
			// Raw byte arrays take their content type from the request and get an empty format;
			// the name defaults to the current epoch millis.
			download = new AMedia(suggestedName != null ? suggestedName : String.valueOf(System.currentTimeMillis()), "", contentType, (byte[])file);
		} else { //Unknown type
			throw new UnsupportedOperationException("Cannot download " + file);
		}
		
		Https.write(req, res, download,true,false);
	}
	
	/**
	 * Obtains the pf variable with the given pfInstance id and pfVarName 
	 * @return the variable, or null if not found
	 */
	private static Variable fetchPfVar(HttpServletRequest req, String pfInstanceId, String pfVarName) {
		Variable pfVar = null;
		for (Pageflow pf : fetchPageflowInstances(req)) {
          if (!pfInstanceId.equals(pf.getInstanceId().toString())) {
             continue;
          }
          try {
             pfVar = pf.getVariable(pfVarName);
          } catch (Exception ex) {
             // not a pageflow variable; the caller falls back to the ui variables
          }
          break;
		}
      return pfVar;
	}
   
   /**
    * Obtains the ui variable of the currently visible form with the given pfInstance id and uiVarName 
    * @return the variable, or null if not found
    */
   private static Variable fetchUiVar(HttpServletRequest req, String pfInstanceId, String uiVarName) {
      Variable uiVar = null;
      for (Pageflow pf : fetchPageflowInstances(req)) {
         if (!pfInstanceId.equals(pf.getInstanceId().toString())) {
            continue;
         }
         
         // Ui variables are looked up in the form vars keyed by the id of the pageflow's currently
         // visible window.
         String formId = pf.getContext().getCurrentlyVisibleWindow().getId();
         Map<String,Object> formVars = pf.getContext().getFormVars(formId); // ui vars
         if (formVars != null) {
            uiVar = (Variable)formVars.get(uiVarName);
         }
      
         break;
      }
      return uiVar;
   }
	
}
