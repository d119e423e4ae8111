/*
 * Stand-in for the engine's configuration (not served by any registry): only the active
 * project's UI settings, reached as getWebContext().getActiveProject().getUiConf(). A host sets
 * the decimal number format with getUiConf().setDecimalNumberFormat(...).
 */
package com.fenterix.clerk.conf;

import java.io.Serializable;

public class Configuration implements Serializable {

	private static final long serialVersionUID = 1L;

	private final WebContext _webContext = new WebContext();

	public WebContext getWebContext() {
		return _webContext;
	}

	public static class WebContext implements Serializable {

		private static final long serialVersionUID = 1L;

		private final Project _activeProject = new Project();

		public Project getActiveProject() {
			return _activeProject;
		}
	}

	public static class Project implements Serializable {

		private static final long serialVersionUID = 1L;

		private final UiConf _uiConf = new UiConf();

		public UiConf getUiConf() {
			return _uiConf;
		}
	}

	public static class UiConf implements Serializable {

		private static final long serialVersionUID = 1L;

		private String _decimalNumberFormat;

		/**
		 * @return the project's default decimal format (a java.text.DecimalFormat pattern), or
		 *         null when none is set
		 */
		public String getDecimalNumberFormat() {
			return _decimalNumberFormat;
		}

		public void setDecimalNumberFormat(String pDecimalNumberFormat) {
			_decimalNumberFormat = pDecimalNumberFormat;
		}
	}
}
