package com.fenterix.clerzk.grid;

import static com.fenterix.clerzk.ExamplePage.ref;
import static com.fenterix.clerzk.grid.GridPage.rows;
import static com.fenterix.clerzk.grid.GridPage.texts;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;

import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.impl.var.SimpleCollection;
import com.fenterix.clerk.pfe.impl.var.SimpleContainer;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * example/grid.zul: grids bound to the people collection, the selected row written to and
 * shown from the selection variable, headers and footers bound to variables, detail rows, one row
 * renderer by type.
 */
public class GridTest {

	/**
	 * @return the indexes of the rows marked as selected.
	 */
	private static String marked(ExamplePage pPage, String pGrid) {
		StringBuilder sb = new StringBuilder();
		List<Row> rows = rows(pPage, pGrid);
		for (int i = 0; i < rows.size(); i++) {
			if ("z-row-selected".equals(rows.get(i).getSclass())) {
				sb.append(i);
			}
		}
		return sb.toString();
	}

	@Test
	public void rowsAndSelectionFollowTheVariables() throws Exception {
		ExamplePage page = ExamplePage.open("/grid.zul");
		assertEquals("Note:/first|Ada|36| ; Note:/second|Bob|25| ; Note:/third|Cyd|41|", texts(page, "peopleGrid"));
		assertEquals("Ada|member| ; Bob|guest|", texts(page, "typedGrid").substring(0, 24));
		assertEquals("Name", page.<Column>fellow("nameColumn").getLabel());
		assertEquals("3 people", page.<Footer>fellow("totalFooter").getLabel());
		assertEquals("People", page.<Auxheader>fellow("headingAux").getLabel());
		// the selection's starting value (bob) is marked
		assertEquals("1", marked(page, "peopleGrid"));
		assertEquals("Bob", page.<Label>fellow("chosenLabel").getValue());

		page.send(rows(page, "peopleGrid").get(2), "onClick", null);
		assertEquals(ref("cyd"), page.<StandaloneReference>variable("chosen").getValue());
		assertEquals("Cyd", page.<Label>fellow("chosenLabel").getValue());
		assertEquals("2", marked(page, "peopleGrid"));
		assertEquals("2", marked(page, "cellsGrid"));
	}

	@Test
	public void selectionAndCollectionChangesAreShown() throws Exception {
		final ExamplePage page = ExamplePage.open("/grid.zul");
		final StandaloneReference chosen = page.variable("chosen");
		final SimpleCollection<URIRef> people = page.variable("people");
		page.run(() -> chosen.setValue(null));
		assertEquals("", marked(page, "peopleGrid"));
		page.run(() -> chosen.setValue(ref("ada")));
		assertEquals("0", marked(page, "peopleGrid"));

		// an added element gets a row, a removed one loses it, the selection stays marked, and a
		// paged grid returns to its first page
		Grid typed = page.fellow("typedGrid");
		page.send(typed.getPagingChild(), "onPaging", "{\"\":1}");
		assertEquals(1, typed.getActivePage());
		page.run(() -> {
			page.<SimpleContainer>variable("ctn").getValue().add(
					new BasicTriple(ref("dan"), ref("name"), new Literal("Dan", XSD.STRING)));
			people.add(ref("dan"));
			people.remove(ref("bob"));
		});
		assertEquals(0, typed.getActivePage());
		assertEquals(3, rows(page, "peopleGrid").size());
		assertEquals("Dan", GridPage.text(GridPage.cell(page, "peopleGrid", 2, 1)));
		assertEquals("0", marked(page, "peopleGrid"));
		page.run(() -> people.remove(ref("ada")));
		assertEquals("", marked(page, "peopleGrid"));

		// a collection selection var gets the clicked row's element alone
		SimpleCollection<URIRef> picked = page.variable("picked");
		page.send(rows(page, "typedGrid").get(0), "onClick", null);
		assertEquals(Arrays.asList(ref("cyd")), picked.getValue());
		assertEquals("0", marked(page, "typedGrid"));
	}
}
