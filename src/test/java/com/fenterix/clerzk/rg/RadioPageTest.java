package com.fenterix.clerzk.rg;

import static com.fenterix.clerzk.ExamplePage.ref;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.zkoss.zul.Radio;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * example/radio.zul: radio groups built from a (list-ordered) collection variable of people held
 * in a container's model, labelled by each renderer kind, the checked one in step with a variable;
 * and a radio group written in the page.
 */
public class RadioPageTest {

	private ExamplePage _page;

	@Before
	public void open() throws Exception {
		_page = ExamplePage.open("/radio.zul");
	}

	private Collection<Object> persons() {
		return _page.variable("persons");
	}

	/** @return the labels, the checked one marked with a '*' */
	private String radios(String pId) {
		List<String> labels = new ArrayList<String>();
		for (Object o : _page.<org.zkoss.zul.Radiogroup>fellow(pId).getItems()) {
			Radio r = (Radio) o;
			labels.add((r.isChecked() ? "*" : "") + r.getLabel());
		}
		return String.join(", ", labels);
	}

	@Test
	public void groupBuiltFromACollectionFollowsTheVariable() throws Exception {
		assertEquals("Ada, *Bob, Cy", radios("nameGroup"));
		assertEquals("person", _page.<MRadiogroup>fellow("nameGroup").getItemAtIndex(0).getSclass());
		assertEquals("Ada, 36, Bob, 25, Cy, 41", radios("exprGroup"));
		assertEquals("25, 36, 41", radios("ageGroup"));
		assertEquals("someone, someone, someone", radios("constGroup"));
		assertEquals("http://example.clerzk/ada, http://example.clerzk/bob, http://example.clerzk/cy", radios("plainGroup"));

		_page.send(_page.<MRadiogroup>fellow("nameGroup").getItemAtIndex(2), "onCheck", "{\"\":true}");
		assertEquals(ref("cy"), _page.<Variable>variable("person").getValue());
		_page.run(() -> _page.<Variable>variable("person").setValue(_page.variable("ada")));
		assertEquals("*Ada, Bob, Cy", radios("nameGroup"));

		// changes of the collection and of the model, the checked one kept
		_page.run(() -> {
			persons().add(ref("dan"));
			persons().remove(_page.variable("bob"));
			Model m = _page.variable("model");
			URIRef name = _page.variable("NAME");
			m.change(Collections.singleton(new BasicTriple(ref("cy"), name, new Literal("Cyd", XSD.STRING))),
					m.find(ref("cy"), name, null));
		});
		assertEquals(", *Ada, Cyd", radios("nameGroup"));
		assertEquals(", , Ada, 36, Cyd, 41", radios("exprGroup"));
		_page.run(() -> _page.<Variable>variable("person").setValue(null));
		assertEquals(", Ada, Cyd", radios("nameGroup"));
		_page.run(() -> persons().clear());
		assertEquals("", radios("nameGroup"));
	}

	@Test
	public void groupWrittenInThePage() throws Exception {
		// Cy's radio is given the individual's name, looked up by the persistence service
		assertEquals("Ada, *Cy", radios("writtenGroup"));
		_page.send(_page.fellow("adaRadio"), "onCheck", "{\"\":true}");
		assertEquals(ref("ada"), _page.<Variable>variable("pick").getValue());
		_page.run(() -> {
			_page.<Variable>variable("pick").setValue(_page.variable("cy"));
			_page.<Variable>variable("adaLabel").setValue(new Literal("Ada L.", XSD.STRING));
		});
		assertEquals("Ada L., *Cy", radios("writtenGroup"));
	}
}
