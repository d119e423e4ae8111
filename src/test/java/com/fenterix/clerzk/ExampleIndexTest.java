package com.fenterix.clerzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zkoss.zul.Label;

/**
 * The example web app's start page: values typed in the bound boxes reach their variables, shown
 * by the labels bound to the same variables, and the print servlet prints the visible window.
 */
public class ExampleIndexTest {

	@Test
	public void typedValuesReachTheirVariablesAndThePagePrints() throws Exception {
		ExamplePage page = ExamplePage.open("/index.zul");
		assertEquals("30", page.<Label>fellow("ageLabel").getValue());

		page.type("nameBox", "Ada");
		page.type("ageBox", 42);
		assertEquals("Ada", page.<Label>fellow("nameLabel").getValue());
		assertEquals("42", page.<Label>fellow("ageLabel").getValue());

		String pdf = page.get("/print?pf_instance=" + page.fellow("main").getDesktop().getId() + "&format=PRINT_AS_PDF&title=t");
		assertTrue(pdf.startsWith("%PDF"));
	}
}
