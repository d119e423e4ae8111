/*
 * Tests the form in editors.zul and the helpers behind it. Each page test opens its own
 * ExamplePage, acts through click, type, send or run, and checks either the components or the
 * client response text that those calls return. The form is saved as ZUL and loaded back, keys and
 * invalid input move focus and report errors, and labels follow the locale and the project's
 * decimal format. The last tests call ctrl-key matching, event checks, index-map helpers and text
 * formatting directly, with no page.
 */
package com.fenterix.clerzk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.Test;
import org.zkoss.util.Locales;
import org.zkoss.util.resource.Labels;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.KeyEvent;
import org.zkoss.zk.ui.event.OpenEvent;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Tree;
import org.zkoss.zul.Window;

import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.tb.DefaultDecimalNumberFormat;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * editors.zul's form: plain ZUL of a component tree, keys, focus and bad values, labels per
 * locale and the project's decimal format; and the event checks and text helpers.
 */
public class UtilitiesPageTest {

	@AfterClass
	public static void resetDecimalFormat() {
		// DefaultDecimalNumberFormat is set through a static method, so it is reset once after all
		// tests to keep a format from carrying over into later test classes.
		DefaultDecimalNumberFormat.set("");
	}

	@Test
	public void componentTreeBecomesZulThatLoadsBack() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		page.click("serialize");
		final String zul = page.<Textbox>fellow("zulText").getValue();
		// The text must start with the form's div, keep tab indexes, and escape the apostrophe,
		// '<' and '&' in attribute values. It must also contain no uuid attributes, so loading it
		// back gives the copies new ids.
		assertTrue(zul, zul.startsWith("<div ") && zul.contains("<listcell ") && zul.contains("tabindex='2'")
				&& zul.contains("value='it&apos;s &lt;b> &amp; c'") && !zul.contains("uuid="));
		final Component[] copy = new Component[1];
		// A lambda cannot assign a local variable, so the loaded root is passed out through a
		// one-slot array.
		page.run(() -> copy[0] = Executions.createComponentsDirectly(zul, "zul", page.fellow("main"), null));
		assertEquals(page.fellow("form").getChildren().size(), copy[0].getChildren().size());
		// These checks pick children by position, so they depend on the order of the form's
		// children in editors.zul.
		assertEquals("it's <b> & c", ((Label) copy[0].getChildren().get(8)).getValue());
		assertTrue(((Checkbox) copy[0].getChildren().get(4)).isChecked());
		assertEquals(2, ((Listbox) copy[0].getChildren().get(5)).getItemCount());
		assertEquals(1, ((Listbox) copy[0].getChildren().get(5)).getItemAtIndex(0).getChildren().size());
		assertEquals(Long.valueOf(12345678901L), ((Longbox) copy[0].getChildren().get(9)).getValue());
		assertEquals("leaf", ((Tree) copy[0].getChildren().get(10)).getItems().iterator().next().getLabel());
	}

	@Test
	public void keysMoveFocusAndBadValuesAreReported() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		Component countBox = page.fellow("countBox");
		// send returns the response text, which must hold a focus command for countBox.
		String answer = page.send(page.fellow("first"), "onCtrlKey", "{\"keyCode\":116,\"ctrlKey\":true}");
		assertEquals("true", page.<Label>fellow("keyLabel").getValue());
		assertTrue(answer, answer.contains("[\"focus\",[{$u:'" + countBox.getUuid() + "'}]]"));
		// a component without a tab index is followed by its next sibling
		page.run(() -> assertEquals(page.fellow("greeting"), ComponentUtils.getNextComponent(page.fellow("priceBox"))));

		// Non-numeric text in the count box yields a wrongValue response carrying the box's uuid
		// and the message.
		answer = page.type("countBox", "abc");
		assertTrue(answer, answer.contains("[\"wrongValue\",[{$u:'" + countBox.getUuid() + "'},\"The value abc is not valid.\"]]"));
		// The wrong value is also recorded in the pageflow variable __WRONG_VALUE.
		assertEquals(XSD.TRUE, page.<com.fenterix.clerzk.misc.Window>fellow("main").getPageflowContext().getPageflow().getVariable("__WRONG_VALUE").getValue());

		// With the session attribute "error" set to "WINDOW", the error is shown instead as a
		// window appended last to the form.
		page.run(() -> Sessions.getCurrent().setAttribute("error", "WINDOW"));
		page.type("countBox", "xyz");
		Window error = (Window) page.fellow("form").getLastChild();
		assertEquals("The value xyz is not valid.", ((Label) error.getFirstChild().getFirstChild()).getValue());
		// Clicking the window's button detaches the window and returns focus to countBox.
		answer = page.send(error.getFirstChild().getLastChild(), "onClick", null);
		assertNull(error.getParent());
		assertTrue(answer, answer.contains("[\"focus\",[{$u:'" + countBox.getUuid() + "'}]]"));

		// a listbox gets focus through its first item, selected
		page.run(() -> assertEquals(ComponentUtils.Focusable.AS_NON_EMPTY_LB, ComponentUtils.focus(page.<Listbox>fellow("choices"))));
		// Focusing a non-empty listbox selects its first item, index 0.
		assertEquals(0, page.<Listbox>fellow("choices").getSelectedIndex());
		// a box outside any window
		page.run(() -> assertEquals(ComponentUtils.Focusable.AS_INPUT_BOX, ComponentUtils.focus(page.<Textbox>fellow("loose"))));
	}

	@Test
	public void labelsFollowTheLocaleAndTheProjectSetsTheDecimalFormat() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		assertEquals("Hello", page.<Label>fellow("greeting").getValue());
		page.run(() -> {
			// setThreadLocal returns the locale it replaces, and the finally block restores it so
			// the locale does not stay changed afterwards.
			Locale old = Locales.setThreadLocal(new Locale("es", "ES"));
			try {
				assertEquals("Hola", Labels.getLabel("clerzkGreeting"));
			} finally {
				Locales.setThreadLocal(old);
			}
		});
		Doublebox price = page.fellow("priceBox");
		// The box takes its pattern from the project's decimal format; 1234.5 then reads
		// "1,234.50".
		assertEquals("#,##0.00", price.getFormat());
		assertEquals("1,234.50", price.getText());
	}

	@Test
	public void ctrlKeysAreNamedAsZkNamesThem() {
		// In ZK's ctrl-key syntax, ^, @ and $ mark Ctrl, Alt and Shift, and # marks a named key.
		// Each entry here has at most one modifier.
		String keys = "#ins#del@#f1$#f12^#home#pgdn";
		assertTrue(ComponentUtils.isInCtrlKeys(key(45, false, false, false), keys));
		assertTrue(ComponentUtils.isInCtrlKeys(key(46, false, false, false), keys));
		assertTrue(ComponentUtils.isInCtrlKeys(key(112, false, false, true), keys));
		assertTrue(ComponentUtils.isInCtrlKeys(key(123, false, true, false), keys));
		assertTrue(ComponentUtils.isInCtrlKeys(key(36, true, false, false), keys));
		assertTrue(ComponentUtils.isInCtrlKeys(key(34, false, false, false), keys));
		assertFalse(ComponentUtils.isInCtrlKeys(key(44, false, false, false), keys));
		// The key code alone is not enough: the event's modifiers must match the entry's exactly.
		assertFalse(ComponentUtils.isInCtrlKeys(key(113, true, false, false), keys));
		// a key matches a whole key code only: F1 is not "@#f1"
		assertFalse(ComponentUtils.isInCtrlKeys(key(112, false, false, false), keys));
		// The entry "^a" does not match this ctrl key event.
		assertFalse(ComponentUtils.isInCtrlKeys(key(65, true, false, false), "^a"));
		// A null key list matches nothing.
		assertFalse(ComponentUtils.isInCtrlKeys(key(45, false, false, false), null));
	}

	@Test
	public void eventChecksAndTextHelpers() throws Exception {
		Event open = new OpenEvent("onOpen", null, true);
		assertTrue(new ByName("onOpen").meetsExpectedCondition(open));
		assertFalse(new ByName("onClose").meetsExpectedCondition(open));
		assertTrue(new OnOpenCheck(true).meetsExpectedCondition(open));
		assertFalse(new OnOpenCheck(false).meetsExpectedCondition(open));
		// A plain Event named onOpen is not an OpenEvent, so OnOpenCheck rejects it.
		assertFalse(new OnOpenCheck(true).meetsExpectedCondition(new Event("onOpen")));

		Map<Integer, Element> elements = new HashMap<Integer, Element>();
		// An empty map has lower index -1.
		assertEquals(Integer.valueOf(-1), ElementAR.getLowerIndex(elements));
		// Keys go in out of order (5, 2, 3, 4) but still form the run 2..5; removing 3 leaves a
		// gap between 2 and 4.
		for (int i : new int[] { 5, 2, 3, 4 }) {
			elements.put(i, new Literal("e" + i));
		}
		assertTrue(ElementAR.isConsecutive(elements));
		assertEquals(Integer.valueOf(2), ElementAR.getLowerIndex(elements));
		assertEquals(Integer.valueOf(5), ElementAR.getUpperIndex(elements));
		elements.remove(3);
		assertFalse(ElementAR.isConsecutive(elements));

		// camel2text splits at capitals and underscores and capitalizes only the first word.
		assertEquals("First name", Text.camel2text("firstName"));
		assertEquals("User id", Text.camel2text("user_id"));
		// The date 2024-03-01 comes out as day-month-year, "01-03-24". The second argument is the
		// text returned for a null literal.
		assertEquals("01-03-24", Text.toFormattedText(new Literal("2024-03-01", XSD.DATE), "-"));
		// Integers use the default locale's NumberFormat.
		assertEquals(NumberFormat.getInstance().format(1234567), Text.toFormattedText(new Literal("1234567", XSD.INT), "-"));
		assertEquals("tea", Text.toFormattedText(new Literal("tea", XSD.STRING), "-"));
		assertEquals("-", Text.toFormattedText(null, "-"));
		// two requests format dates at the same time
		ExecutorService requests = Executors.newFixedThreadPool(2);
		List<Future<Boolean>> shown = new ArrayList<Future<Boolean>>();
		// Each pair holds an input date and its expected text.
		for (String[] date : new String[][] { { "2024-03-01", "01-03-24" }, { "1999-12-31", "31-12-99" } }) {
			shown.add(requests.submit(() -> {
				boolean same = true;
				// Each thread formats 5000 times, and same stays true only if every result
				// matches. A formatter shared without thread safety would show up here as a false.
				for (int i = 0; i < 5000; i++) {
					same &= date[1].equals(Text.toFormattedText(new Literal(date[0], XSD.DATE), "-"));
				}
				return same;
			}));
		}
		// get waits for each thread and rethrows any exception it raised.
		for (Future<Boolean> each : shown) {
			assertTrue(each.get());
		}
		requests.shutdown();
	}

	/**
	 * The arguments are passed to KeyEvent in the order code, ctrl, shift, alt.
	 */
	private static KeyEvent key(int pCode, boolean pCtrl, boolean pShift, boolean pAlt) {
		return new KeyEvent("onCtrlKey", null, pCode, pCtrl, pShift, pAlt);
	}
}
