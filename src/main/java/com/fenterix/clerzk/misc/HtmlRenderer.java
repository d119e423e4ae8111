package com.fenterix.clerzk.misc;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.zkoss.zk.ui.Component;

public final class HtmlRenderer {
	
	protected static VelocityEngine VE = initVE();
	
	/**
	 * The given component will be converted into a String in html format through Velocity.
	 * @param t the zk framework component to convert
	 * @param pTemplate the velocity template path such as templates/listing_as_html_no_js.vm
	 * @return the rendered html
	 */
	public static String render(Component t, String pTemplate) throws Exception{
		StringWriter sw = new StringWriter();
		render(t, pTemplate, sw);
		return sw.toString();
	}
	
   /**
    * The given component will be converted into a String in html format through Velocity.
	 * @param t the zk framework component to convert
	 * @param pTemplate the velocity template path such as templates/listing_as_html_no_js.vm
	 * @param pWriter the writer to use
	 */
	public static void render(Component t, String pTemplate, Writer pWriter) throws Exception{
		checkNonNull(t, "grid");
		checkNonNull(pTemplate, "template");
		checkNonNull(pWriter, "writer");
		VelocityContext vctx = createContext(t);
		loadTemplate(pTemplate).merge(vctx, pWriter);
	}
	
	/**
	 * The given component will be converted through the velocity template into a String in html format and
	 * then written into the output stream.
	 * @param t the component to render
	 * @param pTemplate the velocity template to use
	 * @param pOutputStream the stream to which to write 
	 */
	public static void render(Component t, String pTemplate, OutputStream pOutputStream) throws Exception{
		Writer writer = new OutputStreamWriter(pOutputStream, "UTF8");
		render(t, pTemplate, writer);
		// the writer buffers: what it holds goes into the stream, which stays open
		writer.flush();
	}
	
	/**  
	 * Creates the Velocity context for a given Component
	 * @param c the component to convert
	 * @return a context holding the generated table
	 */
	private static VelocityContext createContext(Component c) {
		Table tbl = TableGenerator.generate(c);
		VelocityContext vctx = new VelocityContext();
		vctx.put("table", tbl);
		return vctx;
	}
	
	/**
	 * Utility method to init velocity engine 
	 * @return the initialized engine
	 */
	private static VelocityEngine initVE() {
		VelocityEngine ve = new VelocityEngine();
		ve.setProperty("resource.loader", "class");
		ve.setProperty("input.encoding", "UTF8");
		ve.setProperty("output.encoding", "UTF8");
		ve.setProperty("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		ve.setProperty("class.resource.loader.path", System.getProperty("user.dir") + "/src/main/resources"); 
		ve.setProperty("velocimacro.library", "templates/listing_macros.vm");
		// Velocity's own log goes to java.util.logging, not to a velocity.log file in the working directory
		ve.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.JdkLogChute");
		ve.init();
		return ve;
	}
	
	/**
	 * Loads a velocity template
	 * @param pTemplate the template
	 * @return the loaded template
	 */
	private static Template loadTemplate(String pTemplate) throws Exception{
		return VE.getTemplate(pTemplate, "UTF8");
	}
	
	protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {throw new IllegalArgumentException("Null " + pParamName + "not allowed");}
        return t;
     }
 
}
