package com.fenterix.clerzk.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zul.Label;

import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.misc.Window;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * example/input.zul: a Textbox bound to a LiteralVar shows it, captures what is typed (the
 * null representation, an untouched mask or watermark as null), follows the var's read-only flag
 * and reports a refused value through ComponentUtils.onWrongValue.
 */
public class TextboxJobTest {

	@Test
	public void textboxShowsAndCapturesItsVariable() throws Exception {
		final ExamplePage page = ExamplePage.open("/input.zul");
		final Textbox box = page.fellow("nameBox");
		assertEquals("Ada", box.getValue());

		page.type("nameBox", "Grace");
		assertEquals("Grace", page.<Label>fellow("nameLabel").getValue());
		page.type("nameBox", "-");
		assertNull(box.getVar().getValue());

		page.run(new Runnable() {
			public void run() {
				box.getVar().setValue(new Literal("Lovelace", XSD.STRING));
			}
		});
		assertEquals("Lovelace", box.getValue());
	}

	@Test(timeout = 60000)
	public void maskAndWatermarkReachTheClientAndTheirBareTextIsNull() throws Exception {
		ExamplePage page = ExamplePage.open("/input.zul");
		String html = page.get("/input.zul");
		assertTrue(html.contains("mask(\\'(999) 999-9999? x99\\', { placeholder: \\'(___) ___-____  ___\\'})"));
		assertTrue(html.contains("Watermark(\\'Your city\\',\\'#888\\')"));
		assertTrue(html.contains("Watermark(\\'Your street\\',\\'#aaa\\')"));

		page.type("phoneBox", "(555) 123-4567 x12");
		assertEquals("(555) 123-4567 x12", page.<Label>fellow("phoneLabel").getValue());
		page.type("phoneBox", "(555) 123-____ x__"); // a required part not filled
		assertNull(page.<Textbox>fellow("phoneBox").getVar().getValue());
		page.type("phoneBox", "(555) 123-4567 x__"); // sent on leaving, before the plugin trims "x__"
		assertEquals("(555) 123-4567", page.<Label>fellow("phoneLabel").getValue());
		page.type("cityBox", "Your city");
		assertNull(page.<Textbox>fellow("cityBox").getVar().getValue());
		page.type("streetBox", "Elm St");
		assertEquals("Elm St", page.<Label>fellow("streetLabel").getValue());
	}

	@Test
	public void readOnlyVariableIsRenderedReadOnlyAndRefusesTyping() throws Exception {
		final ExamplePage page = ExamplePage.open("/input.zul");
		assertTrue(page.get("/input.zul").matches("(?s).*id:'codeBox',[^\\]]*readonly:true.*"));

		String answer = page.type("codeBox", "Y");
		assertTrue(answer, answer.contains("\"wrongValue\"") && answer.contains("The value Y is not valid."));
		Window main = page.fellow("main");
		assertEquals(XSD.TRUE, main.getPageflowContext().getPageflow().getVariable("__WRONG_VALUE").getValue());

		// with the session attribute "error" set, the refusal is shown in a window instead
		page.run(new Runnable() {
			public void run() {
				Sessions.getCurrent().setAttribute("error", "WINDOW");
			}
		});
		answer = page.type("codeBox", "Z");
		assertTrue(answer, !answer.contains("\"wrongValue\"") && answer.contains("The value Z is not valid."));
		assertTrue(page.fellow("codeBox").getParent().getLastChild() instanceof org.zkoss.zul.Window);
	}
}
