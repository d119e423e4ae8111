package com.fenterix.clerzk.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConstants;

import org.junit.Test;
import org.zkoss.web.Attributes;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Label;

import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.XSD;

/**
 * example/input.zul: the typed boxes show their typed vars and write typed values back; the
 * editor that ComponentUtils.constructEditorForLiteral builds for a literal var does the same.
 */
public class TypedBoxesJobTest {

	@Test
	public void typedBoxesShowAndCaptureTheirVariables() throws Exception {
		final ExamplePage page = ExamplePage.open("/input.zul");
		assertEquals(Integer.valueOf(7), page.<Intbox>fellow("countBox").getValue());
		assertEquals(new BigDecimal("12.50"), page.<Decimalbox>fellow("priceBox").getValue());
		assertEquals(Double.valueOf(1.5), page.<Doublebox>fellow("ratioBox").getValue());
		assertEquals("Countess", page.<FunctionInputBox>fellow("nickBox").getValue());
		assertEquals(ExamplePage.ref("bob").toString(), page.<FunctionInputBox>fellow("friendBox").getValue());

		page.type("countBox", 12);
		page.type("bigBox", "12345678901");
		page.type("ratioBox", 0.25);
		page.type("priceBox", "3.75");
		page.type("dayBox", "$z!t#d:2024.3.11.0.0.0.0");
		page.type("hourBox", "$z!t#d:1970.1.1.10.11.12.0");
		assertEquals("12", page.<Label>fellow("countLabel").getValue());
		assertEquals("12,345,678,901", page.<Label>fellow("bigLabel").getValue());
		assertEquals("0.25", page.<Label>fellow("ratioLabel").getValue());
		assertEquals("3.75", page.<Label>fellow("priceLabel").getValue());
		assertEquals("2024-03-11", page.<Datebox>fellow("dayBox").getVar().getValue().getValue());
		assertEquals("10:11:12", ((LiteralVar) page.<Timebox>fellow("hourBox").getVar()).getValue().getValue());

		// spinner, slider and progress meter share one var
		page.type("levelSpinner", 55);
		assertEquals(55, page.<Slider>fellow("levelSlider").getCurpos());
		page.send(page.fellow("levelSlider"), "onScroll", "{\"\":60}");
		assertEquals(60, page.<Progressmeter>fellow("levelMeter").getValue());
		assertEquals("60", page.<Label>fellow("levelLabel").getValue());

		page.run(new Runnable() {
			public void run() {
				page.<StandaloneReference>variable("person").setValue(ExamplePage.ref("nobody"));
			}
		});
		assertEquals("", page.<FunctionInputBox>fellow("nickBox").getValue());

		// the editor built in Java for an xsd:int var
		assertEquals(Integer.valueOf(3), page.<Intbox>fellow("editedBox").getValue());
		page.type("editedBox", 5);
		assertEquals("5", page.<Label>fellow("editedLabel").getValue());

		// boxes bound to vars read-only from the start are drawn read-only (the date box without its
		// button); the long and double ones have no id and send no script naming one
		String html = page.get("/input.zul");
		int at = html.indexOf("id:'fixedCountBox'");
		String row = html.substring(at, html.indexOf("zul.grid.Row", at));
		assertEquals(row, 5, row.split("readonly:true").length - 1);
		assertTrue(row, row.contains("buttonVisible:false") && !html.contains("jq( \\'$\\' )"));

		// a slider without a var, and boxes whose var was taken away, take the user's input quietly
		String answer = page.send(page.fellow("freeSlider"), "onScroll", "{\"\":30}");
		final String[] ids = { "countBox", "ratioBox", "dayBox", "hourBox", "levelSpinner", "dayCalendar", "nameBox" };
		Object[] inputs = { 1, 0.5, "$z!t#d:2024.3.12.0.0.0.0", "$z!t#d:1970.1.1.9.0.0.0", 3, "$z!t#d:2024.3.13.0.0.0.0", "x" };
		page.run(() -> {
			for (String id : ids) {
				try {
					page.fellow(id).getClass().getMethod("setVar", LiteralVar.class).invoke(page.fellow(id), (Object) null);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		});
		for (int i = 0; i < ids.length; i++) {
			answer += page.type(ids[i], inputs[i]);
		}
		assertFalse(answer, answer.contains("alert") || answer.contains("wrongValue"));

		// a time without zone is shown in the session's time zone, the one it is written back in
		page.run(() -> Sessions.getCurrent().setAttribute(Attributes.PREFERRED_TIME_ZONE,
				TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "GMT+05:00" : "GMT")));
		page.run(() -> Events.postEvent("onVarChange", page.fellow("hourBox"),
				LiteralUtils.DF.newXMLGregorianCalendarTime(14, 5, 9, DatatypeConstants.FIELD_UNDEFINED)));
		page.run(() -> assertEquals("14:05:09", Timebox.date2xmlgc(page.<Timebox>fellow("hourBox").getValue()).toXMLFormat()));
	}

	@Test
	public void boxesRefuseVariablesOfAnotherDatatype() {
		LiteralVar text = new StandaloneLiteral("text", XSD.STRING);
		Object[] boxes = { new Intbox(), new Longbox(), new Doublebox(), new Decimalbox(), new Datebox(), new Timebox(),
				new Spinner(), new Slider(), new Calendar(), new Progressmeter() };
		for (Object box : boxes) {
			try {
				box.getClass().getMethod("setVar", LiteralVar.class).invoke(box, text);
				fail(box + " took an xsd:string var");
			} catch (java.lang.reflect.InvocationTargetException e) {
				assertEquals(IllegalArgumentException.class, e.getCause().getClass());
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}
}
