/*
 * Exercises the combobox, combo, bandbox and combo items of the example page, each bound to a
 * variable. Typing from the client writes the variable, and a label bound to it shows the result,
 * while setting the variable on the server reselects the matching item. Rebinding to another
 * variable drops the listeners on the former ones. The Memento box keeps the last values the user
 * typed, newest first, in a list shared by other pages of the same user.
 */
package com.fenterix.clerzk.tb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zkoss.zul.Label;

import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * example/combo.zul: comboboxes, a bandbox and bound combo items over variables, and the
 * Memento combobox that lists the last values typed by the user.
 */
public class ComboJobTest {

	@Test
	@SuppressWarnings("unchecked")
	public void comboboxesShowAndCaptureTheirVariables() throws Exception {
		final ExamplePage page = ExamplePage.open("/combo.zul");
		final Combobox colour = page.fellow("colourCombo");
		final Combo size = page.fellow("sizeCombo");
		assertEquals("green", colour.getSelectedItem().getLabel());
		assertEquals("huge", size.getRawValue()); // a value that no item shows
		final Comboitem small = page.fellow("smallItem");
		// Label, HTML content and description are each checked together in a single joined string.
		assertEquals("Small|<b>S</b>|up to 1 m", small.getLabel() + "|" + small.getContent() + "|" + small.getDescription());

		page.type("colourCombo", "purple");
		page.type("sizeCombo", "Large");
		page.type("noteBand", "second");
		assertEquals("purple", page.<Label>fellow("colourLabel").getValue());
		assertEquals("Large", page.<Label>fellow("sizeLabel").getValue());
		assertEquals("second", page.<Label>fellow("noteLabel").getValue());
		// Empty text clears the variable to null instead of storing an empty literal.
		page.type("sizeCombo", "");
		assertEquals(null, size.getVar().getValue());

		// Variable changes made on the server are applied inside run, and the components then
		// reselect their items, or in the item's case relabel it, from the new values.
		page.run(new Runnable() {
			public void run() {
				colour.getVar().setValue(new Literal("red", XSD.STRING));
				size.getVar().setValue(new Literal("Medium", XSD.STRING));
				small.getLabelValue().setValue(new Literal("Tiny", XSD.STRING));
			}
		});
		assertEquals("red", colour.getSelectedItem().getLabel());
		assertEquals("Medium", size.getSelectedItem().getLabel());
		assertEquals("Tiny", small.getLabel());

		// bound to another var, the band box and the item no longer follow the former ones
		page.run(new Runnable() {
			public void run() {
				StandaloneLiteral other = new StandaloneLiteral("other", XSD.STRING);
				page.<Bandbox>fellow("noteBand").setVar(other);
				small.setHtmlProvider(other);
				small.setItemDescription(other);
				page.<StandaloneLiteral>variable("note").setValue(new Literal("third", XSD.STRING));
			}
		});
		// The band box now follows other, which has no value, so the text set on note no longer
		// reaches it.
		assertEquals("", page.<Bandbox>fellow("noteBand").getValue());
		// The former HTML and description variables keep no listeners once the item has moved to
		// other.
		assertEquals("[] []", page.<StandaloneLiteral>variable("itemHtml").getListeners() + " "
				+ page.<StandaloneLiteral>variable("itemDescription").getListeners());
	}

	@Test
	public void mementoKeepsTheLastSixteenValuesTypedByTheUser() throws Exception {
		ExamplePage page = ExamplePage.open("/combo.zul");
		assertEquals("Berlin", page.<Memento>fellow("townMemento").getValue()); // the var's value
		// Seventeen values are typed, one more than the list holds, so town1 is dropped.
		for (int i = 1; i <= 17; i++) {
			page.type("townMemento", "town" + i);
		}
		assertEquals("town17", page.<Label>fellow("townLabel").getValue());
		Memento memento = page.fellow("townMemento");
		assertEquals(16, memento.getModel().getSize());

		// another page of the same user lists them
		memento = ExamplePage.open("/combo.zul").fellow("townMemento");
		// Newest first: index 0 is town17 and index 15, the last one, is town2.
		assertEquals("town17", memento.getModel().getElementAt(0));
		assertEquals("town2", memento.getModel().getElementAt(15));
		assertEquals(16, memento.getModel().getSize());
	}
}
