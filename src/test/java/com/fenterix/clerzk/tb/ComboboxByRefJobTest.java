package com.fenterix.clerzk.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.zkoss.zul.Comboitem;

import com.fenterix.clerk.pfe.api.var.SerializableComparator;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.impl.var.SimpleCollection;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * example/combo.zul: combobox of references, its items rendered by the tb renderers, the
 * selection written to and shown from a reference var.
 */
public class ComboboxByRefJobTest {

	private static final URIRef PARIS = ExamplePage.ref("paris");

	private static final URIRef ROME = ExamplePage.ref("rome");

	@Test
	public void selectionIsWrittenAsAReference() throws Exception {
		final ExamplePage page = ExamplePage.open("/combo.zul");
		assertEquals("Paris, Rome", labels(page, "placeCombo"));
		assertEquals("City of Paris, City of Rome", labels(page, "placeCombo2"));
		assertEquals("Paris, Rome", labels(page, "placeCombo3"));
		assertEquals("a city, a city", labels(page, "placeCombo4"));
		assertEquals(PARIS + ", " + ROME, labels(page, "placeCombo5"));
		final ComboboxByRef combo = page.fellow("placeCombo");
		assertEquals(ROME, combo.getSelectedItem().getValue());

		// typing "Pa" redraws the items that match it and keeps the text; leaving on Paris selects it
		String answer = page.send(combo, "onChanging", "{\"value\":\"Pa\",\"start\":2}");
		assertFalse(answer, answer.contains("value\","));
		Comboitem paris = (Comboitem) combo.getItems().get(0);
		page.type("placeCombo", "Paris"); // the completed text, then its item
		page.send(combo, "onSelect", "{\"items\":[\"" + paris.getUuid() + "\"],\"reference\":\"" + paris.getUuid() + "\"}");
		final StandaloneReference place = page.variable("place");
		assertEquals(PARIS, place.getValue());
		assertEquals("Paris", page.<org.zkoss.zul.Label>fellow("placeLabel").getValue());
		// the items are those matching "Pa"; the var set to another element still shows it
		page.run(new Runnable() {
			public void run() {
				place.setValue(ROME);
			}
		});
		assertEquals("Rome", combo.getValue());

		answer = page.send(combo, "onChanging", "{\"value\":\"\",\"start\":0}");
		assertFalse(answer, answer.contains("value\","));
		page.type("placeCombo", "");
		assertNull(place.getValue());
		page.run(new Runnable() {
			public void run() {
				place.setValue(ROME);
			}
		});
		assertEquals("Rome", combo.getSelectedItem().getLabel());

		// an element added to the list gets its label from the function renderer too
		page.run(new Runnable() {
			public void run() {
				URIRef berlin = ExamplePage.ref("berlin");
				page.<Model>variable("places").add(new BasicTriple(berlin, ExamplePage.ref("label"), new Literal("Berlin", XSD.STRING)));
				page.<SimpleCollection<URIRef>>variable("placeList").add(berlin);
			}
		});
		assertEquals("Paris, Rome, Berlin", labels(page, "placeCombo3"));

		// on a fresh page an added element re-renders the items matching "Rome"; the var set to Paris shows it
		final ExamplePage fresh = ExamplePage.open("/combo.zul");
		fresh.run(new Runnable() {
			public void run() {
				fresh.<SimpleCollection<URIRef>>variable("placeList").add(ExamplePage.ref("oslo"));
			}
		});
		fresh.run(new Runnable() {
			public void run() {
				fresh.<StandaloneReference>variable("place").setValue(PARIS);
			}
		});
		assertEquals("Paris", fresh.<ComboboxByRef>fellow("placeCombo").getValue());

		// a model with a leading null entry keeps it first when sorted
		fresh.run(new Runnable() {
			public void run() {
				CBRModel model = new CBRModel(fresh.<SimpleCollection<URIRef>>variable("placeList"), true);
				model.setOrder((SerializableComparator<Element>) (a, b) -> b.toString().compareTo(a.toString()));
				assertEquals(Arrays.asList(null, ROME, PARIS, ExamplePage.ref("oslo")),
						Arrays.asList(model.getElementAt(0), model.getElementAt(1), model.getElementAt(2), model.getElementAt(3)));
			}
		});
	}

	private static String labels(ExamplePage pPage, String pId) {
		StringBuilder sb = new StringBuilder();
		for (Object o : pPage.<ComboboxByRef>fellow(pId).getItems()) {
			sb.append(sb.length() == 0 ? "" : ", ").append(((Comboitem) o).getLabel());
		}
		return sb.toString();
	}
}
