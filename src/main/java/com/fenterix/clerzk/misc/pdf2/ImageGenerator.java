package com.fenterix.clerzk.misc.pdf2;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfWriter;

import java.net.URL;

import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Image;

/**
 * Loads the image from the web app's skin folder; on any failure the error is logged and the
 * component id is printed in brackets instead.
 */
public class ImageGenerator extends LeafITextElementGenerator
{
	@Override
	public Element generate(Component pComp, PdfWriter pWriter)
	{
		Image image = (Image) pComp;
		try
		{
			// Drops as many leading characters as "img/" has; the remainder is appended to the skin
			// path unchanged. An image without src (its content in memory) fails here.
			String s = image.getSrc().substring("img/".length(),image.getSrc().length());
			// Requires a current ZK execution; outside one, getCurrent() returns null and the
			// catch below handles it.
			URL url = Executions.getCurrent().getDesktop().getWebApp().getServletContext().getResource("/skins/tango/16"+s);

			return com.itextpdf.text.Image.getInstance(url);
		}
		catch (Exception e)
		{
			LoggerFactory.getLogger(ImageGenerator.class).error(e.getMessage(),e);
			return new Chunk(String.format("[%s]", pComp.getId()));
		}
	}
}
