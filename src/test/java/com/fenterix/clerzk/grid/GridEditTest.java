/*
 * Checks that editGrid's cells write back into the container. Text and number boxes, a checkbox, a
 * radio, a listbox and an emptied box each change one property, which is read back through
 * GridPage.property, and the other cells follow. The last step builds an InputBoxPropertyRenderer
 * with a quoting Format inside a page execution, and edits its box directly.
 */
package com.fenterix.clerzk.grid;

import static com.fenterix.clerzk.ExamplePage.ref;
import static com.fenterix.clerzk.grid.GridPage.cell;
import static com.fenterix.clerzk.grid.GridPage.property;
import static com.fenterix.clerzk.grid.GridPage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.junit.Test;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Radio;
import org.zkoss.zul.impl.InputElement;

import com.fenterix.clerk.pfe.impl.var.SimpleContainer;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.URIRef;

/**
 * example/grid.zul: editable cells write what is typed, checked or chosen back into the
 * model, through RelativePathRenderer.setValue.
 */
public class GridEditTest {

	/**
	 * Builds onChange data as the browser sends it, with strings quoted and other values bare;
	 * change(37) gives {"value":37,"start":0}.
	 */
	private static String change(Object pValue) {
		return "{\"value\":" + (pValue instanceof String ? "\"" + pValue + "\"" : pValue) + ",\"start\":0}";
	}

	@Test
	public void editedCellsWriteBackIntoTheModel() throws Exception {
		ExamplePage page = ExamplePage.open("/grid.zul");
		assertEquals("Ada", text(cell(page, "editGrid", 0, 0)));
		assertEquals("36", text(cell(page, "editGrid", 0, 1)));
		assertTrue(((Radio) cell(page, "editGrid", 0, 4)).isChecked());
		assertFalse(((Radio) cell(page, "editGrid", 1, 4)).isChecked());
		assertEquals(0, ((Listbox) cell(page, "editGrid", 0, 5)).getSelectedIndex());
		assertEquals("math/poetry", text(cell(page, "editGrid", 0, 6)));

		page.send(cell(page, "editGrid", 0, 0), "onChange", change("Ann"));
		page.send(cell(page, "editGrid", 0, 1), "onChange", change(37));
		assertEquals("[Ann]", property(page, "ada", "name"));
		assertEquals("[37]", property(page, "ada", "age"));
		// cellsGrid's first cell follows the edited name.
		assertEquals("Ann", text(cell(page, "cellsGrid", 0, 0)));

		// Checking Bob's radio sets his member property true, which column 3 then shows.
		// Unchecking Cyd's column 3 sets his member false and unchecks his radio.
		page.send(cell(page, "editGrid", 1, 4), "onCheck", "{\"\":true}");
		assertEquals("[true]", property(page, "bob", "member"));
		assertEquals("true", text(cell(page, "editGrid", 1, 3)));
		page.send(cell(page, "editGrid", 2, 3), "onCheck", "{\"\":false}");
		assertEquals("[false]", property(page, "cyd", "member"));
		assertFalse(((Radio) cell(page, "editGrid", 2, 4)).isChecked());

		Listbox colours = (Listbox) cell(page, "editGrid", 0, 5);
		String green = colours.getItemAtIndex(1).getUuid();
		// The onSelect data names the chosen item by its uuid, both as the selection and as the
		// reference item.
		page.send(colours, "onSelect", "{\"items\":[\"" + green + "\"],\"reference\":\"" + green + "\"}");
		assertEquals("[green]", property(page, "ada", "colour"));
	}

	@Test
	public void emptiedAndFormattedBoxesWriteBack() throws Exception {
		final ExamplePage page = ExamplePage.open("/grid.zul");
		// an emptied box removes the property, leaving no null object in the model
		page.send(cell(page, "editGrid", 1, 2), "onChange", change(""));
		assertEquals("[]", property(page, "bob", "age"));
		assertEquals("", text(cell(page, "editGrid", 1, 1)));

		// a box whose values are shown through a Format edits them as strings
		page.run(() -> {
			Format quoted = new Format() {
				@Override
				public StringBuffer format(Object pObj, StringBuffer pTo, FieldPosition pPos) {
					return pTo.append('"').append(pObj).append('"');
				}

				@Override
				public Object parseObject(String pSource, ParsePosition pPos) {
					return null;
				}
			};
			InputBoxPropertyRenderer renderer = new InputBoxPropertyRenderer(quoted,
					page.<SimpleContainer>variable("ctn"), new URIRef[] {ref("note")});
			renderer.setContainer(page.<Grid>fellow("editGrid"));
			// The box shows cyd's note as the plain string third, without the Format's quotes.
			InputElement box = renderer.render(ref("cyd"));
			assertEquals("third", box.getText());
			box.setText("last");
			// Sending onChange directly makes the renderer write the box's new text into cyd's
			// note.
			Events.sendEvent(new Event("onChange", box));
		});
		assertEquals("[last]", property(page, "cyd", "note"));
	}
}
