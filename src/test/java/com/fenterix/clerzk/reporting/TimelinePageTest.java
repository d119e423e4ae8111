package com.fenterix.clerzk.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zkforge.timeline.data.OccurEvent;

import com.fenterix.clerzk.ExamplePage;

/**
 * timeline.zul: a band inside the real timelinez timeline shows the events of a collection
 * variable, rendered from the model, and follows a date variable.
 */
public class TimelinePageTest {

	@Test
	public void bandFollowsItsEventsAndDate() throws Exception {
		ExamplePage page = ExamplePage.open("/timeline.zul");
		// a band without an id
		Bandinfo band = (Bandinfo) page.fellow("timeline").getFirstChild();
		assertEquals(2, band.getModel().getSize());
		OccurEvent launch = (OccurEvent) band.getModel().getElementAt(0);
		assertEquals("Launch", launch.getText());
		assertEquals("#336699", launch.getColor());
		assertTrue(launch.getStart().toString().startsWith("Fri Mar 01"));

		page.click("addParty");
		assertEquals(3, band.getModel().getSize());
		// the model finds the elements its events were rendered from
		BandinfoModel model = (BandinfoModel) band.getModel();
		assertTrue(model.contains(ExamplePage.ref("party")));
		assertEquals(2, model.getIndexOf(ExamplePage.ref("party"))[0]);
		// the browser tells the band which months it shows; the band sends the events in them
		String answer = page.send(band, "onBandScroll",
				"{\"data\":[\"Mon, 01 Jan 2024 00:00:00 GMT\",\"Tue, 31 Dec 2024 00:00:00 GMT\",\"Sat, 01 Jun 2024 00:00:00 GMT\"]}");
		assertTrue(answer, answer.contains("Launch") && answer.contains("Review") && answer.contains("Party"));

		answer = page.click("later");
		assertTrue(band.getDate().toString().startsWith("Sat Jun 01"));
		assertTrue(answer, answer.contains(band.getUuid() + "' ).scrollToCenter( '', 'Sat Jun 01 2024"));
	}
}
