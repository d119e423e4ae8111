/*
 * Checks the constraints of the input page's variables on both sides. The page source must carry
 * the client-side constructors, with the script package served under /zkau. Each box is then typed
 * into through refused and accepted, which read the client answer for a wrongValue command and, on
 * success, the label bound to the same variable.
 */
package com.fenterix.clerzk.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zkoss.zul.Label;

import com.fenterix.clerzk.ExamplePage;

/**
 * example/input.zul: the constraints of the vars are carried to the client (the
 * com.clerzk.constraint package) and checked on the server, one kind per box.
 */
public class ConstraintsJobTest {

	@Test
	public void constraintsOfTheVariablesAreCheckedOnClientAndServer() throws Exception {
		ExamplePage page = ExamplePage.open("/input.zul");
		// The page source is fetched on its own so the constraint scripts written into it can be
		// searched as text.
		String html = page.get("/input.zul");
		for (String client : new String[] { "new com.clerzk.constraint.MinLengthConstraint(3)",
				"new com.clerzk.constraint.SimpleNumericalConstraint('GTE',18)",
				"new com.clerzk.constraint.DigitConstraint(5,2)",
				"new com.clerzk.constraint.SimpleDateConstraint(true,1710115200000)", // after 10 March
				"new com.clerzk.constraint.SimpleDateConstraint(false,1710028800000)" }) { // up to 10 March
			assertTrue(client, html.contains(client));
		}
		// The script package must actually define the date constraint that the page constructs.
		assertTrue(page.get("/zkau/web/js/com.clerzk.constraint.wpd").contains("com.clerzk.constraint.SimpleDateConstraint"));

		// ab is shorter than the minimum length of 3.
		refused(page, "loginBox", "ab");
		refused(page, "loginBox", "ABCD");
		accepted(page, "loginBox", "abcd", "loginLabel", "abcd");
		// 10 falls below the GTE 18 bound, while 18 itself is taken because the bound is
		// inclusive.
		refused(page, "ageBox", 10);
		accepted(page, "ageBox", 18, "ageLabel", "18");
		refused(page, "weightBox", 250.0); // an Integer bound on a Double
		accepted(page, "weightBox", 150.5, "weightLabel", "150.5");
		// 123.456 has a third decimal place and is refused, and 123.45 is taken.
		refused(page, "amountBox", "123.456");
		accepted(page, "amountBox", "123.45", "amountLabel", "123.45");
		refused(page, "startBox", "$z!t#d:2024.3.10.0.0.0.0");
		// The date boxes have no label to check, so null skips that step.
		accepted(page, "startBox", "$z!t#d:2024.3.11.0.0.0.0", null, null);
		refused(page, "endBox", "$z!t#d:2024.3.11.0.0.0.0");
		accepted(page, "endBox", "$z!t#d:2024.3.10.0.0.0.0", null, null);
		refused(page, "adaLoginBox", "bob"); // another Person has it
		accepted(page, "adaLoginBox", "carol", "adaLoginLabel", "carol");
	}

	private static void refused(ExamplePage pPage, String pId, Object pValue) throws Exception {
		String answer = pPage.type(pId, pValue);
		// A refusal shows as a wrongValue command in the answer sent to the client.
		assertTrue(pId + " took " + pValue + ": " + answer, answer.contains("\"wrongValue\""));
	}

	private static void accepted(ExamplePage pPage, String pId, Object pValue, String pLabel, String pShown) throws Exception {
		String answer = pPage.type(pId, pValue);
		// Acceptance needs both no wrongValue and no alert, so an error reported another way also
		// fails the test.
		assertTrue(pId + " refused " + pValue + ": " + answer, !answer.contains("\"wrongValue\"") && !answer.contains("alert"));
		if (pLabel != null) {
			assertEquals(pShown, pPage.<Label>fellow(pLabel).getValue());
		}
	}
}
