package com.fenterix.clerzk.label;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Textbox;

import com.fenterix.clerzk.ExamplePage;

/**
 * example/display.zul: the updaters that the page registers with
 * PageflowContext.addPageflowListener bring changes that their vars did not notify (made while
 * muted) to the page when another window becomes the visible one.
 */
public class SessionVarBasedUpdatersJobTest {

	@Test
	public void changeOfTheVisibleWindowRefreshesTheModels() throws Exception {
		ExamplePage page = ExamplePage.open("/display.zul");
		page.click("mutedChangeButton");
		assertEquals("before", page.<org.zkoss.zul.Label>fellow("sessionLabel").getValue());
		assertEquals(1, page.<Listbox>fellow("sizeList").getModel().getSize());

		page.click("otherWindowButton");
		assertEquals("after", page.<org.zkoss.zul.Label>fellow("sessionLabel").getValue());
		assertEquals("after", page.<Textbox>fellow("sessionBox").getValue());
		assertEquals(2, page.<Combobox>fellow("sizeCombo").getItemCount());
		assertEquals(2, page.<Combobox>fellow("placeCombo").getItemCount());
		assertEquals(2, page.<Listbox>fellow("sizeList").getItemCount());
	}
}
