/*
 * Drives actions.zul through its buttons and the page flow behind its main window. The first test
 * clicks forwards, backwards, undo and clear in that order. Each click starts from the state the
 * last one left, so the order of the clicks matters. The second test sets the flow's state
 * directly to stage each case. It covers a command sent while the flow is finished, an option held
 * back by a wrong amount, a Groovy multiply, a mute command, and an option that proceeds once
 * wrong values are ignored.
 */
package com.fenterix.clerzk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timer;
import org.zkoss.zul.Window;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * actions.zul: UI actions run from buttons forwards and backwards, the sclass actions keep the
 * classes already set, and the page-flow actions (user option, command, Groovy script).
 */
public class ActionsPageTest {

	@Test
	public void uiActionsRunForwardsAndBackwards() throws Exception {
		ExamplePage page = ExamplePage.open("/actions.zul");
		Button target = page.fellow("target");
		Groupbox group = page.fellow("group");
		Window inner = page.fellow("inner");
		Listbox list = page.fellow("list");
		Grid grid = page.fellow("grid");
		Label note = page.fellow("note");
		// A plain zhtml button has no disabled field, so its disabled state is read as a dynamic
		// property.
		org.zkoss.zhtml.Button plain = page.fellow("plain");

		String answer = page.click("forwards");
		assertTrue(page.<Tab>fellow("tab2").isSelected());
		assertTrue(group.isOpen());
		assertTrue(target.isDisabled());
		assertTrue(page.<Checkbox>fellow("check").isChecked());
		assertTrue(note.isVisible());
		assertTrue(plain.isVisible());
		assertEquals(true, plain.getDynamicProperty("disabled"));
		assertTrue(page.<Textbox>fellow("text").isReadonly());
		// a variable without a value is false
		assertFalse(page.<Textbox>fellow("memo").isReadonly());
		assertTrue(inner.isMaximized());
		assertTrue(page.<Timer>fellow("timer").isRunning());
		// The sclass actions append hot after the classes already set, so "btn" becomes "btn hot
		// ".
		assertEquals("btn hot ", target.getSclass());
		assertEquals("inner hot ", group.getContentSclass());
		assertEquals("body hot ", inner.getContentSclass());
		assertEquals("odd hot ", list.getOddRowSclass());
		assertEquals("odd hot ", grid.getOddRowSclass());
		assertEquals("After", note.getValue());
		assertEquals("color:red", note.getStyle());
		assertEquals("/b.png", target.getImage());
		assertEquals("200px", inner.getWidth());
		// The answer holds an open command on the target at position after_start.
		assertTrue(answer, answer.contains("\"open\",\"" + target.getUuid() + "\",null,\"after_start\""));

		page.click("backwards");
		assertFalse(page.<Tab>fellow("tab2").isSelected());
		assertFalse(group.isOpen());
		assertFalse(target.isDisabled());
		assertFalse(note.isVisible());
		assertFalse(plain.isVisible());
		assertFalse(page.<Textbox>fellow("text").isReadonly());
		assertTrue(page.<Textbox>fellow("memo").isReadonly());
		assertFalse(inner.isMaximized());
		assertNull(list.getSelectedItem());
		// plain actions are not run backwards
		assertTrue(page.<Timer>fellow("timer").isRunning());
		// Running backwards does not take the added class away.
		assertEquals("btn hot ", target.getSclass());

		page.click("undo");
		assertFalse(page.<Timer>fellow("timer").isRunning());
		// Undo removes hot but leaves both spaces, so "btn hot " becomes "btn  ".
		assertEquals("btn  ", target.getSclass());
		assertEquals("inner  ", group.getContentSclass());
		assertEquals("odd  ", list.getOddRowSclass());

		page.click("clear");
		// Clear drops the classes altogether. The button's sclass becomes null, and the listbox
		// falls back to ZK's default odd-row class.
		assertNull(target.getSclass());
		assertEquals("", group.getContentSclass());
		assertEquals("z-listbox-odd", list.getOddRowSclass());
	}

	@Test
	public void optionsWaitForGoodValuesAndScriptsGetVariableValues() throws Exception {
		ExamplePage page = ExamplePage.open("/actions.zul");
		// The flow's state is set directly from the test; the checks after each click read it
		// back.
		Pageflow pf = page.<com.fenterix.clerzk.misc.Window>fellow("main").getPageflowContext().getPageflow();

		// a finished pageflow ignores commands
		pf.setState(State.FINISHED);
		page.click("command");
		assertEquals("", page.<Label>fellow("muted").getValue());
		pf.setState(State.ON_UI);

		// -3 is a wrong amount. Next then marks __WRONG_VALUE true, stores no user option and
		// leaves the flow on the UI, and resume does not move it either.
		page.type("amount", -3);
		page.click("next");
		assertEquals(XSD.TRUE, pf.getVariable("__WRONG_VALUE").getValue());
		assertNull(pf.getVariable("__USER_OPTION").getValue());
		assertEquals(State.ON_UI, pf.getState());
		page.click("resume");
		assertEquals(State.ON_UI, pf.getState());

		// With 3 the Groovy script reads the variable's value, and the total label shows 12.
		page.type("amount", 3);
		page.click("multiply");
		assertEquals("12", page.<Label>fellow("total").getValue());
		// The label shows muted true while the command runs, yet the context is no longer mute
		// afterwards.
		page.click("command");
		assertEquals("muted true", page.<Label>fellow("muted").getValue());
		assertFalse(pf.getContext().isMute());

		// Next now succeeds: __WRONG_VALUE becomes false, the option's name is stored as an
		// xsd:string literal and the flow runs. Set back to ON_UI, the flow is also set running by
		// resume.
		page.click("next");
		assertEquals(XSD.FALSE, pf.getVariable("__WRONG_VALUE").getValue());
		assertEquals(new Literal("next", XSD.STRING), pf.getVariable("__USER_OPTION").getValue());
		assertEquals(State.RUNNING, pf.getState());
		pf.setState(State.ON_UI);
		page.click("resume");
		assertEquals(State.RUNNING, pf.getState());

		// with wrong values ignored an option proceeds, and __WRONG_VALUE is left as it was
		page.type("amount", -3);
		// The ignore checkbox is checked through its client onCheck event.
		page.send(page.fellow("ignore"), "onCheck", "{\"\":true}");
		pf.setState(State.ON_UI);
		page.click("next");
		assertEquals(State.RUNNING, pf.getState());
		assertEquals(XSD.FALSE, pf.getVariable("__WRONG_VALUE").getValue());
	}
}
