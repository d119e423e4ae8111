/*
 * Checks that display components on display.zul follow the variables they are bound to. The test
 * first reads the starting values, then changes several literal variables inside page.run and
 * reads the new values back. Last, it rebinds the HTML box and the menu to the tip variable and
 * checks that the former html variable keeps no listener. texts() reads nine components' shown
 * text through one reflective getter call each, so all of them are checked in one string.
 */
package com.fenterix.clerzk.label;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Image;

import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * example/display.zul: labels, links, captions, buttons, menus, tabs, colour box, HTML,
 * images, frame, passive input and window title follow their vars.
 */
public class DisplayJobTest {

	/**
	 * Ids read by texts(), in this order; the expected strings hold one value per id, nine in all.
	 */
	private static final String[] TEXTS = { "textLabel", "textLink", "textCaption", "textButton", "textToolbarButton",
			"textMenu", "textMenuitem", "textTab", "textInput" };

	@Test
	public void componentsFollowTheirVariables() throws Exception {
		final ExamplePage page = ExamplePage.open("/display.zul");
		// All nine components start from the same text variable, so each shows "Hello".
		assertEquals("Hello|Hello|Hello|Hello|Hello|Hello|Hello|Hello|Hello", texts(page));
		assertEquals("a tip", page.<Label>fellow("textLabel").getTooltiptext());
		assertEquals("1,234.50", page.<Label>fellow("amountLabel").getValue());
		assertEquals(ExamplePage.ref("ada").toString(), page.<Label>fellow("personLabel").getValue());
		assertEquals("#ff0000", page.<org.zkoss.zkex.zul.Colorbox>fellow("colourBox").getValue());
		assertEquals("<b>bold</b>", page.<org.zkoss.zul.Html>fellow("htmlBox").getContent());
		assertEquals("<b>bold</b>", page.<org.zkoss.zul.Menu>fellow("textMenu").getContent());
		// Source and hover are joined with a space so one assertion checks both bound attributes.
		assertEquals("/img/a.png /img/b.png", page.<Image>fellow("srcImage").getSrc() + " " + page.<Image>fellow("srcImage").getHover());
		// The person's image is the holder's first child; its source and hover are checked
		// together.
		Image ada = (Image) page.fellow("adaHolder").getFirstChild();
		assertEquals("/img/ada.png /img/ada-hover.png", ada.getSrc() + " " + ada.getHover());
		assertEquals("/index.zul", page.<org.zkoss.zul.Iframe>fellow("pageFrame").getSrc());
		assertEquals("Display", page.<org.zkoss.zul.Window>fellow("main").getTitle());

		// All variable changes are made in one execution of the page, and the assertions after it
		// expect the components already updated.
		page.run(new Runnable() {
			public void run() {
				page.<StandaloneLiteral>variable("text").setValue(new Literal("Bye", XSD.STRING));
				page.<StandaloneLiteral>variable("title").setValue(new Literal("Farewell", XSD.STRING));
				// A null colour leaves the colour box empty: its value reads as "" below.
				page.<StandaloneLiteral>variable("colour").setValue(null);
				page.<StandaloneLiteral>variable("src").setValue(new Literal("/img/c.png", XSD.STRING));
				page.<StandaloneLiteral>variable("framePage").setValue(new Literal("/combo.zul", XSD.STRING));
			}
		});
		assertEquals("Bye|Bye|Bye|Bye|Bye|Bye|Bye|Bye|Bye", texts(page));
		assertEquals("Farewell", page.<org.zkoss.zul.Window>fellow("main").getTitle());
		assertEquals("", page.<org.zkoss.zkex.zul.Colorbox>fellow("colourBox").getValue());
		assertEquals("/img/c.png", page.<Image>fellow("srcImage").getSrc());
		assertEquals("/combo.zul", page.<org.zkoss.zul.Iframe>fellow("pageFrame").getSrc());

		// bound to another var, HTML and menu are no longer held by the former one
		page.run(new Runnable() {
			public void run() {
				StandaloneLiteral tip = page.variable("tip");
				// Both the HTML box and the menu get the same tip variable as their HTML provider.
				page.<com.fenterix.clerzk.misc.Html>fellow("htmlBox").setHtmlProvider(tip);
				page.<com.fenterix.clerzk.menu.Menu>fellow("textMenu").setHtmlProvider(tip);
			}
		});
		// Once both components use tip, the html variable's listener list prints as "[]".
		assertEquals("[]", page.<StandaloneLiteral>variable("html").getListeners().toString());
		assertEquals("a tip", page.<org.zkoss.zul.Html>fellow("htmlBox").getContent());
	}

	/**
	 * Joins the shown text of each TEXTS component with '|', with no separator before the first.
	 */
	private static String texts(ExamplePage pPage) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String id : TEXTS) {
			Component c = pPage.fellow(id);
			// Labels and HTML inputs expose their text through getValue, the others through
			// getLabel; the getter is looked up by name on the runtime class and invoked, so one
			// loop serves every type.
			String method = c instanceof org.zkoss.zul.Label || c instanceof org.zkoss.zhtml.Input ? "getValue" : "getLabel";
			sb.append(sb.length() == 0 ? "" : "|").append(c.getClass().getMethod(method).invoke(c));
		}
		return sb.toString();
	}
}
