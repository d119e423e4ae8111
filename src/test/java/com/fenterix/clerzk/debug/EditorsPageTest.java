package com.fenterix.clerzk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Textbox;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.tb.Intbox;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * editors.zul: the debug editors keep their text and their model or variable in step, and the
 * collection editor opens an editor by datatype on F2.
 */
public class EditorsPageTest {

	@AfterClass
	public static void resetDecimalFormat() {
		// editors.zul loads the project's decimal format, shared by the whole web app
		com.fenterix.clerzk.tb.DefaultDecimalNumberFormat.set("");
	}

	private static final String NS = "http://example.clerzk/";

	private static final String RDF = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:e=\"" + NS + "\">"
			+ "<rdf:Description rdf:about=\"" + NS + "%s\"><e:name>%s</e:name></rdf:Description></rdf:RDF>";

	@Test
	public void editorsKeepTextAndModelInStep() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		Textbox modelEditor = page.fellow("modelEditor");
		Textbox containerBox = page.fellow("containerBox");
		assertTrue(modelEditor.getValue(), modelEditor.getValue().contains(">Ada</name>"));
		assertEquals("<" + NS + "ada> <" + NS + "name> \"Ada\"^^<http://www.w3.org/2001/XMLSchema#string> .\n", containerBox.getValue());

		page.type("modelEditor", String.format(RDF, "bob", "Bob"));
		page.click("apply");
		assertEquals("<" + NS + "bob> <" + NS + "name> \"Bob\" .\n", containerBox.getValue());

		page.type("containerBox", "<" + NS + "cy> <" + NS + "name> \"Cy\" .");
		assertTrue(modelEditor.getValue(), modelEditor.getValue().contains(">Cy</name>"));
		assertTrue(page.type("containerBox", "<" + NS + "cy> oops").contains("wrongValue"));

		page.type("rdfBox", "<" + NS + "note2> <" + NS + "text> \"second\" .");
		assertEquals(1, page.<RdfTextbox>fellow("rdfBox").getModel().find(null, null, new com.fenterix.sw.elements.Literal("second")).size());

		Variable<?> friend = (Variable<?>) page.fellow("main").getPage().getZScriptVariable("friend");
		page.type("referenceEditor", NS + "bob");
		assertEquals(new URIRef(NS + "bob"), friend.getValue());
		page.type("referenceEditor", "");
		assertNull(friend.getValue());

		Textbox atlasBox = page.fellow("atlasBox");
		page.type("atlasBox", String.format(RDF, "rome", "Rome"));
		// the container holds the new model, and a change to it rewrites the text
		page.run(() -> {
			com.fenterix.sw.Model atlas = ((com.fenterix.clerk.pfe.api.var.Container) page.fellow("main").getPage().getZScriptVariable("atlas")).getValue();
			assertEquals(1, atlas.find(new URIRef(NS + "rome"), null, null).size());
			atlas.add(new BasicTriple(new URIRef(NS + "rome"), new URIRef(NS + "country"), new URIRef(NS + "italy")));
		});
		assertTrue(atlasBox.getValue(), atlasBox.getValue().contains("rdf:resource=\"" + NS + "italy\""));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void f2OpensAnEditorByDatatypeAndWritesTheCollection() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		Component list = page.fellow("itemList");
		List<Class<?>> editors = new ArrayList<Class<?>>();
		for (int i = 0; i < 3; i++) {
			Listitem item = (Listitem) list.getChildren().get(i);
			page.send(item, "onCtrlKey", "{\"keyCode\":113}");
			Component editor = item.getFirstChild().getFirstChild();
			editors.add(editor.getClass());
			if (i > 0) {
				page.send(editor, "onCancel", "{\"keyCode\":27}");
				assertNull(editor.getParent());
			}
		}
		assertEquals(Intbox.class, editors.get(0));
		assertEquals(com.fenterix.clerzk.tb.Textbox.class, editors.get(1));
		assertEquals(ReferenceEditor.class, editors.get(2));

		Listitem first = (Listitem) list.getChildren().get(0);
		String answer = page.send(first.getFirstChild().getFirstChild(), "onChange", "{\"value\":8}");
		assertFalse(answer, answer.contains("alert"));
		List<String> labels = new ArrayList<String>();
		for (Object item : list.getChildren()) {
			labels.add(((Listitem) item).getLabel());
		}
		assertEquals("[tea^^" + XSD.STRING + ", " + NS + "ada, 8^^" + XSD.INT + "]", labels.toString());
		// the editor follows its variable
		page.run(() -> ((java.util.Collection<Object>) page.fellow("main").getPage().getZScriptVariable("items")).clear());
		assertEquals(0, list.getChildren().size());
	}
}
