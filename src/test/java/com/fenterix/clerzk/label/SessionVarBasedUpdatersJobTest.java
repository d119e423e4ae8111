package com.fenterix.clerzk.label;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zkoss.zk.ui.Page;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Textbox;

import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerk.pfe.impl.var.SimpleCollection;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.misc.Window;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * J7 on example/display.zul: the updaters that the page registers with
 * PageflowContext.addPageflowListener bring changes that their vars did not notify (made while
 * muted) to the page when another window becomes the visible one.
 */
public class SessionVarBasedUpdatersJobTest {

	@Test
	@SuppressWarnings("unchecked")
	public void changeOfTheVisibleWindowRefreshesTheModels() throws Exception {
		final ExamplePage page = ExamplePage.open("/display.zul");
		final Page zul = page.fellow("main").getPage();
		page.run(new Runnable() {
			public void run() {
				StandaloneLiteral session = (StandaloneLiteral) zul.getZScriptVariable("sessionVar");
				SimpleCollection sizes = (SimpleCollection) zul.getZScriptVariable("sizes");
				SimpleCollection places = (SimpleCollection) zul.getZScriptVariable("places");
				session.setMute(true);
				sizes.setMute(true);
				places.setMute(true);
				session.setValue(new Literal("after", XSD.STRING));
				sizes.add(new Literal("M", XSD.STRING));
				places.add(new URIRef("http://example.clerzk/rome"));
			}
		});
		assertEquals("before", page.<org.zkoss.zul.Label>fellow("sessionLabel").getValue());
		assertEquals(1, page.<Listbox>fellow("sizeList").getModel().getSize());

		page.run(new Runnable() {
			public void run() {
				page.<Window>fellow("main").getPageflowContext().setCurrentlyVisibleWindow(page.<Window>fellow("other"));
			}
		});
		assertEquals("after", page.<org.zkoss.zul.Label>fellow("sessionLabel").getValue());
		assertEquals("after", page.<Textbox>fellow("sessionBox").getValue());
		assertEquals(2, page.<Combobox>fellow("sizeCombo").getItemCount());
		assertEquals(2, page.<Combobox>fellow("placeCombo").getItemCount());
		assertEquals(2, page.<Listbox>fellow("sizeList").getItemCount());
	}
}
