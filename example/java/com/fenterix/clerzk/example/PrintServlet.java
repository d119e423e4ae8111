package com.fenterix.clerzk.example;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fenterix.clerzk.misc.IEHelperMethods;

/**
 * The example host's print and download requests: /print and /download, with the parameters
 * that IEHelperMethods reads (pf_instance, format, target_component, title, src, ...).
 */
public class PrintServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest pReq, HttpServletResponse pRes) throws ServletException {
		try {
			if (pReq.getServletPath().equals("/print")) {
				IEHelperMethods.print(pReq, pRes);
			} else {
				IEHelperMethods.download(pReq, pRes);
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
