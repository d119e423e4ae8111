/*
 * Opens input.zul and drives a checkbox bound to the member variable in both directions. An
 * onCheck client event writes false into the variable, and the label bound to it shows the change.
 * Values set on the variable inside a page execution check and uncheck the box, with null counting
 * as unchecked.
 */
package com.fenterix.clerzk.cb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zkoss.zul.Label;

import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.XSD;

/**
 * example/input.zul: a checkbox bound to a boolean var.
 */
public class CheckboxJobTest {

	@Test
	public void checkboxFollowsAndWritesItsVariable() throws Exception {
		ExamplePage page = ExamplePage.open("/input.zul");
		final Checkbox box = page.fellow("memberBox");
		final StandaloneLiteral member = page.variable("member");
		assertTrue(box.isChecked());

		// The onCheck data carries the checked state under an empty key, as the browser sends it.
		page.send(box, "onCheck", "{\"\":false}");
		assertEquals("false", page.<Label>fellow("memberLabel").getValue());

		page.run(new Runnable() {
			public void run() {
				member.setValue(XSD.TRUE);
			}
		});
		assertTrue(box.isChecked());
		page.run(new Runnable() {
			public void run() {
				member.setValue(null);
			}
		});
		assertFalse(box.isChecked());

		// one checkbox's null representation is its own, not the session's
		page.run(new Runnable() {
			public void run() {
				// Setting a null representation on one new checkbox must leave the label of
				// another new one empty.
				new Checkbox().setNullValueRepresentation("(unset)");
				assertEquals("", new Checkbox().getLabel());
			}
		});
	}
}
