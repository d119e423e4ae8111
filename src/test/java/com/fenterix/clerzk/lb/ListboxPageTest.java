/*
 * Drives the listboxes of listbox.zul, opened afresh before each test. Selections are sent as
 * onSelect events built from item uuids and sorting as onSort events, while variable and model
 * changes run inside page.run. The helpers then read items back as local names with '*' on
 * selected ones, and read each cell's label, image or sclass/style. The tests check that selection
 * follows its variable both ways and that collection changes keep the selection. They also check
 * that cells follow model changes and that sorting keeps each row's rendering.
 */
package com.fenterix.clerzk.lb;

import static com.fenterix.clerzk.ExamplePage.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.impl.var.PathFunction;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.renderer.FunctionTextRenderer;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * example/listbox.zul: listboxes bound to collection variables of people held in a container's
 * model, with their selection in step with a variable, cells of each renderer kind, a list of two
 * variables rendered by element type, and a listbox written in the page.
 */
public class ListboxPageTest {

	/**
	 * Set by open() before every test, so no test sees another test's changes to the page.
	 */
	private ExamplePage _page;

	@Before
	public void open() throws Exception {
		_page = ExamplePage.open("/listbox.zul");
	}

	/**
	 * The named variable, typed as a collection through the inferred type argument of variable().
	 */
	private Collection<Object> col(String pName) {
		return _page.variable(pName);
	}

	private Object value(String pVar) {
		return _page.<Variable>variable(pVar).getValue();
	}

	private org.zkoss.zul.Listbox lb(String pId) {
		return _page.fellow(pId);
	}

	/**
	 * Builds the data the client would send: items lists the chosen items' quoted uuids, and
	 * reference is the first of them.
	 */
	private void select(String pId, int... pIndexes) throws Exception {
		StringBuilder items = new StringBuilder();
		for (int i : pIndexes) {
			// The first uuid opens with a quote, each later one with a comma and a quote, and
			// every one closes with a quote.
			items.append(items.length() == 0 ? "\"" : ",\"").append(lb(pId).getItemAtIndex(i).getUuid()).append('"');
		}
		// Splitting on ',' keeps only the first quoted uuid; for indexes 1 and 2, items is
		// "\"u1\",\"u2\"" and reference is "\"u1\"".
		_page.send(lb(pId), "onSelect", "{\"items\":[" + items + "],\"reference\":" + items.toString().split(",")[0] + "}");
	}

	/** @return the local names of the items' values, the selected ones marked with a '*' */
	private String items(String pId) {
		List<String> ret = new ArrayList<String>();
		for (Object o : lb(pId).getItems()) {
			Listitem li = (Listitem) o;
			Object v = li.getValue();
			// A value that isn't null is cast to URIRef, so this reads only listboxes of
			// references; a null value, as in a leading null row, prints as "null".
			ret.add((li.isSelected() ? "*" : "") + (v == null ? null : ((URIRef) v).getLocalName()));
		}
		return ret.toString();
	}

	/**
	 * With pWhat "label" it reads labels and with "image" image paths; any other value reads
	 * sclass and style joined by '/', so a cell with neither gives "null/null".
	 */
	private String cells(String pId, int pRow, String pWhat) {
		List<String> ret = new ArrayList<String>();
		for (Object o : lb(pId).getItemAtIndex(pRow).getChildren()) {
			Listcell lc = (Listcell) o;
			ret.add("label".equals(pWhat) ? lc.getLabel() : "image".equals(pWhat) ? lc.getImage()
					: lc.getSclass() + "/" + lc.getStyle());
		}
		return ret.toString();
	}

	/**
	 * Passes a triple with the new name, together with the name triples found for the person, to
	 * Model.change; later assertions see only the new name.
	 */
	private void rename(final String pLocalName, final String pName) throws Exception {
		_page.run(() -> {
			Model m = _page.variable("model");
			URIRef name = _page.variable("NAME");
			m.change(Collections.singleton(new BasicTriple(ref(pLocalName), name, new Literal(pName, XSD.STRING))),
					m.find(ref(pLocalName), name, null));
		});
	}

	@Test
	public void selectionFollowsTheVariableBothWays() throws Exception {
		// Items keep the collection's order, and ada is marked because the person variable starts
		// with her.
		assertEquals("[bob, *ada, cy]", items("personList"));
		select("personList", 2);
		assertEquals(ref("cy"), value("person"));
		// The person variable takes the value held by the bob variable.
		_page.run(() -> _page.<Variable>variable("person").setValue(_page.variable("bob")));
		assertEquals("[*bob, ada, cy]", items("personList"));
		_page.run(() -> _page.<Variable>variable("person").setValue(null));
		assertEquals("[bob, ada, cy]", items("personList"));

		// a paging listbox with a leading null row turns to the page of the preset selection
		assertEquals("[null, bob, ada, *cy]", items("anyoneList"));
		// cy, the fourth row counting the null row, is on page 1, the second page.
		assertEquals(1, lb("anyoneList").getActivePage());
		// Selecting the leading null row sets the anyone variable to null.
		select("anyoneList", 0);
		assertNull(value("anyone"));
		// an element not listed is not found, though a null row leads
		assertEquals(-1, ((ListboxModel) lb("anyoneList").getModel()).getIndexOf(ref("dan"))[0]);
	}

	@Test
	public void multipleSelectionFillsACollectionVariable() throws Exception {
		assertEquals("[*bob, ada, cy]", items("chosenList"));
		// Indexes 1 and 2 select ada and cy, and chosen then holds exactly those two in list
		// order.
		select("chosenList", 1, 2);
		assertEquals(Arrays.asList(ref("ada"), ref("cy")), value("chosen"));
		// Adding bob to chosen marks his row as well; clearing chosen unmarks every row.
		_page.run(() -> col("chosen").add(_page.variable("bob")));
		assertEquals("[*bob, *ada, *cy]", items("chosenList"));
		_page.run(() -> col("chosen").clear());
		assertEquals("[bob, ada, cy]", items("chosenList"));
		// the descending order the user chose stays when the list reloads
		_page.send(_page.fellow("uriHeader"), "onSort", "{\"\":true}");
		// Ascending then descending leaves the header sorted descending, so dan, added afterwards,
		// is placed by that order rather than at the end.
		_page.send(_page.fellow("uriHeader"), "onSort", "{\"\":false}");
		_page.run(() -> col("persons").add(ref("dan")));
		assertEquals("[dan, cy, bob, ada]", items("chosenList"));
	}

	@Test
	public void collectionChangesAreShownAndKeepTheSelection() throws Exception {
		// Both changes run in one execution; ada, still in the list, keeps her mark.
		_page.run(() -> {
			col("persons").add(ref("dan"));
			col("persons").remove(_page.variable("bob"));
		});
		assertEquals("[*ada, cy, dan]", items("personList"));
		_page.run(() -> col("persons").clear());
		assertEquals("[]", items("personList"));
	}

	@Test
	public void aListOfTwoVariablesShowsTheChangesOfEach() throws Exception {
		// Persons come first, then firms; acme is row 3.
		assertEquals("[bob, ada, cy, acme]", items("everyoneList"));
		// acme's row renders two cells, its name and its type's label, while kindList renders "a
		// firm" for the same type.
		assertEquals("[Acme, firm]", cells("everyoneList", 3, "label"));
		assertEquals("[Acme, a firm]", cells("kindList", 0, "label"));
		_page.run(() -> col("firms").add(ref("zeta")));
		// zeta has no type, so no renderer and no value; its row comes after acme
		assertEquals("[bob, ada, cy, acme, null]", items("everyoneList"));
		// Row 3 is acme, and selecting it sets entry.
		select("everyoneList", 3);
		assertEquals(ref("acme"), value("entry"));
		_page.run(() -> {
			col("persons").remove(_page.variable("ada"));
			col("firms").remove(_page.variable("acme"));
		});
		// Removing ada and acme leaves bob, cy and zeta's null-valued row.
		assertEquals("[bob, cy, null]", items("everyoneList"));
		_page.run(() -> {
			col("firms").add(_page.variable("acme"));
			col("persons").clear();
		});
		// With persons cleared and acme added back, zeta's null row comes before acme, and acme
		// shows marked again.
		assertEquals("[null, *acme]", items("everyoneList"));
		// The everyone variable is a HetListboxModel; its getIndexOf returns an array whose first
		// entry is -1 for dan, who is not listed, even with a null row first.
		HetListboxModel everyone = _page.variable("everyone");
		everyone.setNullAsFirstElement(true);
		assertEquals(-1, everyone.getIndexOf(ref("dan"))[0]);
	}

	@Test
	public void cellsOfEachKindFollowTheModel() throws Exception {
		// Row 1 is ada: her URI, name, age padded to three digits, name with age, age, and type.
		assertEquals("[http://example.clerzk/ada, Ada, 036, Ada (36), 36, person]", cells("personList", 1, "label"));
		// Images chosen from her data: older, yes and member for ada, against young, no and guest
		// for bob in row 0.
		assertEquals("[null, null, older.png, yes.png, member.png, null]", cells("personList", 1, "image"));
		assertEquals("[null/null, bold/color:red, null/null, null/null, null/null, null/null]", cells("personList", 1, "style"));
		assertEquals("[null, null, young.png, no.png, guest.png, null]", cells("personList", 0, "image"));
		// Ada's photo, and the logo of her employer
		Listitem ada = lb("personList").getItemAtIndex(1);
		// Cells 0 and 5 carry image content: ada's photo and her employer's logo; bob's cell 5 has
		// none.
		assertNotNull(((Listcell) ada.getChildren().get(0)).getImageContent());
		assertNotNull(((Listcell) ada.getChildren().get(5)).getImageContent());
		assertNull(((Listcell) lb("personList").getItemAtIndex(0).getChildren().get(5)).getImageContent());

		// Bob becomes Rob and turns 52, so the padded age, the compound label, the older image and
		// the bold red style all change in each listbox that shows him.
		rename("bob", "Rob");
		// The age is replaced in the same way as the name in rename.
		_page.run(() -> {
			Model m = _page.variable("model");
			URIRef age = _page.variable("AGE");
			m.change(Collections.singleton(new BasicTriple(ref("bob"), age, new Literal("52", XSD.INT))),
					m.find(ref("bob"), age, null));
		});
		assertEquals("[http://example.clerzk/bob, Rob, 052, Rob (52), 52, person]", cells("personList", 0, "label"));
		assertEquals("[null, null, older.png, no.png, guest.png, null]", cells("personList", 0, "image"));
		assertEquals("bold/color:red", cells("personList", 0, "style").split(", ")[1]);
		assertEquals("[Rob, 52]", cells("everyoneList", 0, "label"));
		assertEquals("[Rob]", cells("chosenList", 0, "label"));

		// sorting by the age function column (Years)
		_page.send(_page.fellow("yearsHeader"), "onSort", "{\"\":true}");
		// Ascending by years gives ada 36, cy 41, bob 52, and ada's mark moves with her.
		assertEquals("[*ada, cy, bob]", items("personList"));
		_page.send(_page.fellow("yearsHeader"), "onSort", "{\"\":false}");
		assertEquals("[bob, cy, *ada]", items("personList"));
		// Descending puts ada in row 2, and her images and style move with her row.
		assertEquals("[null, null, older.png, yes.png, member.png, null]", cells("personList", 2, "image"));
		assertEquals("[null/null, bold/color:red, null/null, null/null, null/null, null/null]", cells("personList", 2, "style"));
		// The cur cursor is null again once sorting is done.
		assertNull(value("cur"));
	}

	@Test
	public void aFunctionColumnWithItsTooltipOnItsOwnCursorSorts() throws Exception {
		// The function cell gets a tooltip: the age function evaluated on the cur cursor.
		_page.run(() -> _page.<FunctionRenderer>variable("fnCell").setTooltipText(
				new FunctionTextRenderer(_page.<StandaloneReference>variable("cur"), _page.<PathFunction>variable("ageFn"))));
		_page.send(_page.fellow("yearsHeader"), "onSort", "{\"\":true}");
		// Here bob keeps his starting age, below ada's 36, so he sorts first.
		assertEquals("[bob, *ada, cy]", items("personList"));
		_page.send(_page.fellow("yearsHeader"), "onSort", "{\"\":false}");
		assertEquals("[cy, *ada, bob]", items("personList"));
		// Row 0 is cy after the descending sort; her age cell's tooltip reads 41.
		assertEquals("41", ((Listcell) lb("personList").getItemAtIndex(0).getChildren().get(4)).getTooltiptext());
		assertNull(value("cur"));
	}

	@Test
	public void headerSortsByItsRendererAndKeepsTheSelection() throws Exception {
		// As Zed, bob sorts after Ada and Cy by name.
		rename("bob", "Zed");
		_page.send(_page.fellow("nameHeader"), "onSort", "{\"\":true}");
		assertEquals("[*ada, cy, bob]", items("personList"));
		_page.send(_page.fellow("nameHeader"), "onSort", "{\"\":false}");
		assertEquals("[bob, cy, *ada]", items("personList"));
	}

	@Test
	public void listboxWrittenInThePage() throws Exception {
		assertEquals("[ada, *bob]", items("writtenList"));
		select("writtenList", 0);
		assertEquals(ref("ada"), value("pick"));
		_page.run(() -> {
			// The pick, name and heading changes all run in one execution.
			_page.<Variable>variable("pick").setValue(_page.variable("bob"));
			_page.<Variable>variable("adaName").setValue(new Literal("Ada L.", XSD.STRING));
			_page.<Variable>variable("heading").setValue(new Literal("Name", XSD.STRING));
		});
		// bob stays marked after pick is set to the bob variable's value.
		assertEquals("[ada, *bob]", items("writtenList"));
		assertEquals("[Ada L.]", cells("writtenList", 0, "label"));
		assertEquals("Name", _page.<SimpleListheader>fellow("writtenHeader").getLabel());
		// the session's locale-based literal renderer: the locale's number format
		assertEquals(NumberFormat.getInstance().format(1234), _page.<SimpleListfooter>fellow("writtenFooter").getLabel());
	}
}
