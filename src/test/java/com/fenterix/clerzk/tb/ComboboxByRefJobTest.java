package com.fenterix.clerzk.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.zkoss.zul.Comboitem;

import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.URIRef;

/**
 * J5 on example/combo.zul: combobox of references, its items rendered by the tb renderers, the
 * selection written to and shown from a reference var.
 */
public class ComboboxByRefJobTest {

	private static final URIRef PARIS = new URIRef("http://example.clerzk/paris");

	private static final URIRef ROME = new URIRef("http://example.clerzk/rome");

	@Test
	public void selectionIsWrittenAsAReference() throws Exception {
		ExamplePage page = ExamplePage.open("/combo.zul");
		assertEquals("Paris, Rome", labels(page, "placeCombo"));
		assertEquals("City of Paris, City of Rome", labels(page, "placeCombo2"));
		assertEquals("Paris, Rome", labels(page, "placeCombo3"));
		assertEquals("a city, a city", labels(page, "placeCombo4"));
		assertEquals(PARIS + ", " + ROME, labels(page, "placeCombo5"));
		final ComboboxByRef combo = page.fellow("placeCombo");
		assertEquals(ROME, combo.getSelectedItem().getValue());

		Comboitem paris = (Comboitem) combo.getItems().get(0);
		page.send(combo, "onSelect", "{\"items\":[\"" + paris.getUuid() + "\"],\"reference\":\"" + paris.getUuid() + "\"}");
		final StandaloneReference place = (StandaloneReference) combo.getPage().getZScriptVariable("place");
		assertEquals(PARIS, place.getValue());
		assertEquals("Paris", page.<org.zkoss.zul.Label>fellow("placeLabel").getValue());

		page.run(new Runnable() {
			public void run() {
				place.setValue(ROME);
			}
		});
		assertEquals("Rome", combo.getSelectedItem().getLabel());
		page.type("placeCombo", "");
		assertNull(place.getValue());
	}

	private static String labels(ExamplePage pPage, String pId) {
		StringBuilder sb = new StringBuilder();
		for (Object o : pPage.<ComboboxByRef>fellow(pId).getItems()) {
			sb.append(sb.length() == 0 ? "" : ", ").append(((Comboitem) o).getLabel());
		}
		return sb.toString();
	}
}
