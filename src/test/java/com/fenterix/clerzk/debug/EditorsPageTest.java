/*
 * Drives editors.zul in two tests. The first types into the RDF/XML model editor, the N-Triples
 * container box, the rdf box and the reference editor, and checks that each change reaches its
 * model or variable. It also checks that a triple added to a model inside a page execution comes
 * back as text. The second opens each collection item's editor with F2, checks its class and shown
 * text, writes a value through one editor and clears the collection. It then checks editors built
 * directly for several literal datatypes.
 */
package com.fenterix.clerzk.debug;

import static com.fenterix.clerzk.ExamplePage.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.impl.InputElement;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.tb.Intbox;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;

/**
 * editors.zul: the debug editors keep their text and their model or variable in step, and the
 * collection editor opens an editor by datatype on F2.
 */
public class EditorsPageTest {

	/**
	 * Runs once after every test of this class, because ExamplePage keeps one static server that
	 * later test classes reuse.
	 */
	@AfterClass
	public static void resetDecimalFormat() {
		// editors.zul loads the project's decimal format, shared by the whole web app
		com.fenterix.clerzk.tb.DefaultDecimalNumberFormat.set("");
	}

	private static final String NS = "http://example.clerzk/";

	/**
	 * One-resource RDF/XML template: the first %s is the subject's local name under NS, the second
	 * the text of its e:name; format(RDF, "bob", "Bob") describes bob named Bob.
	 */
	private static final String RDF = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:e=\"" + NS + "\">"
			+ "<rdf:Description rdf:about=\"" + NS + "%s\"><e:name>%s</e:name></rdf:Description></rdf:RDF>";

	@Test
	public void editorsKeepTextAndModelInStep() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		Textbox modelEditor = page.fellow("modelEditor");
		Textbox containerBox = page.fellow("containerBox");
		assertTrue(modelEditor.getValue(), modelEditor.getValue().contains(">Ada</name>"));
		// The box starts with the page's own triple, whose literal is typed xsd:string.
		assertEquals(Collections.singleton(new BasicTriple(ref("ada"), ref("name"), new Literal("Ada", XSD.STRING))), triples(containerBox));

		page.type("modelEditor", String.format(RDF, "bob", "Bob"));
		page.click("apply");
		// After apply the set holds only bob's triple, so ada's is gone; its literal carries no
		// datatype.
		assertEquals(Collections.singleton(new BasicTriple(ref("bob"), ref("name"), new Literal("Bob"))), triples(containerBox));

		page.type("containerBox", "<" + NS + "cy> <" + NS + "name> \"Cy\" .");
		assertTrue(modelEditor.getValue(), modelEditor.getValue().contains(">Cy</name>"));
		// A line without an object is rejected, and the server's answer carries the wrongValue
		// command.
		assertTrue(page.type("containerBox", "<" + NS + "cy> oops").contains("wrongValue"));

		page.type("rdfBox", "<" + NS + "note2> <" + NS + "text> \"second\" .");
		// The typed triple is found in the box's own model by its object alone.
		assertEquals(1, page.<RdfTextbox>fellow("rdfBox").getModel().find(null, null, new Literal("second")).size());

		Variable<?> friend = page.variable("friend");
		page.type("referenceEditor", NS + "bob");
		assertEquals(ref("bob"), friend.getValue());
		// An emptied reference editor leaves the variable null.
		page.type("referenceEditor", "");
		assertNull(friend.getValue());

		Textbox atlasBox = page.fellow("atlasBox");
		page.type("atlasBox", String.format(RDF, "rome", "Rome"));
		// the container holds the new model, and a change to it rewrites the text
		page.run(() -> {
			com.fenterix.sw.Model atlas = page.<com.fenterix.clerk.pfe.api.var.Container>variable("atlas").getValue();
			assertEquals(1, atlas.find(ref("rome"), null, null).size());
			atlas.add(new BasicTriple(ref("rome"), ref("country"), ref("italy")));
		});
		assertTrue(atlasBox.getValue(), atlasBox.getValue().contains("rdf:resource=\"" + NS + "italy\""));
	}

	@Test
	public void f2OpensAnEditorByDatatypeAndWritesTheCollection() throws Exception {
		ExamplePage page = ExamplePage.open("/editors.zul");
		Component list = page.fellow("itemList");
		List<Class<?>> editors = new ArrayList<Class<?>>();
		List<String> shown = new ArrayList<String>();
		// For each of the first six items, keyCode 113 (F2) is sent as onCtrlKey; the editor that
		// opens is the first child of the item's first cell.
		for (int i = 0; i < 6; i++) {
			Listitem item = (Listitem) list.getChildren().get(i);
			page.send(item, "onCtrlKey", "{\"keyCode\":113}");
			Component editor = item.getFirstChild().getFirstChild();
			editors.add(editor.getClass());
			shown.add(((InputElement) editor).getText());
			// Every editor but the first is cancelled with keyCode 27 (Escape) and must be
			// detached; the first stays open so a value can be written through it below.
			if (i > 0) {
				page.send(editor, "onCancel", "{\"keyCode\":27}");
				assertNull(editor.getParent());
			}
		}
		assertEquals(Intbox.class, editors.get(0));
		assertEquals(com.fenterix.clerzk.tb.Textbox.class, editors.get(1));
		assertEquals(ReferenceEditor.class, editors.get(2));
		// Only the first three editor classes are checked, but all six shown texts are, in item
		// order.
		assertEquals("[7, tea, " + NS + "ada, 42, urn:tea, 2.5]", shown.toString());

		Listitem first = (Listitem) list.getChildren().get(0);
		// Writing 8 through the first item's int editor must not raise an alert. The edited value
		// then appears last, as 8^^xsd:int, while the other five keep their order.
		String answer = page.send(first.getFirstChild().getFirstChild(), "onChange", "{\"value\":8}");
		assertFalse(answer, answer.contains("alert"));
		List<String> labels = new ArrayList<String>();
		for (Object item : list.getChildren()) {
			labels.add(((Listitem) item).getLabel());
		}
		assertEquals("[tea^^" + XSD.STRING + ", " + NS + "ada, 42^^" + XSD.INTEGER + ", urn:tea^^" + XSD.NS + "anyURI, 2.5^^" + XSD.DECIMAL
				+ ", 8^^" + XSD.INT + "]", labels.toString());
		// the editor follows its variable
		page.run(() -> page.<java.util.Collection<Object>>variable("items").clear());
		assertEquals(0, list.getChildren().size());

		// the editor built for a literal of any integer type, or of a datatype without an editor of
		// its own (edited as text), shows its value
		List<InputElement> built = new ArrayList<InputElement>();
		page.run(() -> {
			for (URIRef dt : new URIRef[] { XSD.LONG, XSD.SHORT, new URIRef("http://www.w3.org/2001/XMLSchema#anyURI") }) {
				StandaloneLiteral number = new StandaloneLiteral("number", dt);
				number.setValue(new Literal("12", dt));
				built.add((InputElement) ComponentUtils.constructEditorForLiteral(number));
				// Each built editor is attached under the list's parent before its text is read.
				built.get(built.size() - 1).setParent(list.getParent());
			}
		});
		for (InputElement box : built) {
			assertEquals("12", box.getText());
		}
	}

	/**
	 * @return the triples of an N-Triples text box.
	 */
	private static Set<Triple> triples(Textbox pBox) {
		// Parses the box's text as N-Triples into a new in-memory model and copies its triples
		// into a set, so comparisons ignore order.
		return new HashSet<Triple>(new MemMultiIndexModelBuilder().newModelFromString(Syntax.N_TRIPLES, pBox.getValue()).getTriples());
	}
}
