/*
 * Drives grid.zul's cellsGrid and peopleGrid. The first test reads each renderer's cell in Ada's
 * row, then changes and removes Ada's triples in the container inside a page execution. It checks
 * that the row re-renders, and then clicks a cell. The second test sets a function tooltip on a
 * column's renderer, sorts by it and changes an age. The third sorts by name, age, function and
 * composite columns, and checks the row order, the selected row and ComplexCellRenderer.compare.
 */
package com.fenterix.clerzk.grid;

import static com.fenterix.clerzk.ExamplePage.ref;
import static com.fenterix.clerzk.grid.GridPage.cell;
import static com.fenterix.clerzk.grid.GridPage.rows;
import static com.fenterix.clerzk.grid.GridPage.texts;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.zkoss.zul.Button;
import org.zkoss.zul.Label;

import com.fenterix.clerk.pfe.api.var.RoLiteralValue;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerk.pfe.impl.var.PathFunction;
import com.fenterix.clerk.pfe.impl.var.SimpleContainer;
import com.fenterix.clerk.pfe.impl.var.SimpleCursor;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.clerzk.renderer.FunctionTextRenderer;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * example/grid.zul: the cells of each renderer kind, re-rendered on a change of the model,
 * the cursor reference set on a click, and sorting by the column renderers.
 */
public class GridCellsTest {

	@Test
	public void cellsShowEachRendererKind() throws Exception {
		final ExamplePage page = ExamplePage.open("/grid.zul");
		// Rows in the text are separated by " ; " and cells by |, so element 0 is Ada's row with
		// one entry per renderer column.
		assertEquals("Ada|Ada|Ada is 36|Ada!|36|36|hello|Ada|Ada|36|/yes.png|/yes.png|Ada/36|",
				texts(page, "cellsGrid").split(" ; ")[0]);
		page.run(() -> {
			// a param's own format takes the renderer's locale
			StandaloneLiteral price = new StandaloneLiteral("price", XSD.DECIMAL);
			price.setValue(new Literal("1234.5", XSD.DECIMAL));
			// A German locale uses , for decimals and . for grouping, so 1234.5 with %,.2f becomes
			// 1.234,50.
			LabelExpressionRenderer priced = new LabelExpressionRenderer("%s", Locale.GERMANY);
			priced.addParam("%,.2f", price);
			assertEquals("1.234,50", priced.getLiteralValue(ref("ada")).getLiteral());
		});
		// Columns 7 to 9 of the first row are image buttons with a separate hover image.
		for (int col = 7; col <= 9; col++) {
			Button button = (Button) cell(page, "cellsGrid", 0, col);
			assertEquals("/yes.png", button.getImage());
			assertEquals("/yes-hover.png", button.getHoverImage());
		}

		page.run(() -> {
			Model model = page.<SimpleContainer>variable("ctn").getValue();
			// change takes the triples to add and then those to remove, so Ada becomes Adele aged
			// 37.
			model.change(Arrays.<Triple>asList(new BasicTriple(ref("ada"), ref("name"), new Literal("Adele", XSD.STRING)),
					new BasicTriple(ref("ada"), ref("age"), new Literal("37", XSD.INT))),
					Arrays.<Triple>asList(new BasicTriple(ref("ada"), ref("name"), new Literal("Ada", XSD.STRING)),
							new BasicTriple(ref("ada"), ref("age"), new Literal("36", XSD.INT))));
		});
		assertEquals("Adele|Adele|Adele is 37|Adele!|37|37|hello|Adele|Adele|37|/yes.png|/yes.png|Adele/37|",
				texts(page, "cellsGrid").split(" ; ")[0]);
		// a removed value leaves the plain and the independent label empty
		page.run(() -> {
			Model model = page.<SimpleContainer>variable("ctn").getValue();
			model.change(Collections.<Triple>emptyList(),
					Arrays.<Triple>asList(new BasicTriple(ref("ada"), ref("name"), new Literal("Adele", XSD.STRING))));
		});
		// The first two cells are now empty, so the row text begins with two separators.
		assertEquals("||", texts(page, "cellsGrid").substring(0, 2));

		// a click on a cell sets its cursor reference and the selection
		page.send(cell(page, "cellsGrid", 2, 0), "onClick", null);
		// Row 2, column 0 is Cyd's name cell. Both clicked and chosen now point to cyd, and the
		// label bound to clicked shows the name.
		assertEquals(ref("cyd"), page.<StandaloneReference>variable("clicked").getValue());
		assertEquals("Cyd", page.<Label>fellow("clickedLabel").getValue());
		assertEquals(ref("cyd"), page.<StandaloneReference>variable("chosen").getValue());
	}

	@Test
	public void aFunctionColumnWithItsTooltipOnItsOwnCursorRenders() throws Exception {
		final ExamplePage page = ExamplePage.open("/grid.zul");
		page.run(() -> {
			SimpleCursor ages = page.variable("ages");
			// The tooltip text is nameFn, a path function from the ages cursor along the NAME
			// property, rendered for each row's reference.
			page.<LabelFunctionRenderer>variable("fnCell").setTooltipText(new FunctionTextRenderer(ages.getReference(),
					new PathFunction("nameFn", ages, new RelativePath(new URIRef[] { page.variable("NAME") }))));
		});
		// Sorting descending and then ascending leaves the rows in ascending age, and each age
		// label carries its row's name as tooltip.
		page.send(page.fellow("ageFnColumn"), "onSort", "{\"\":false}");
		page.send(page.fellow("ageFnColumn"), "onSort", "{\"\":true}");
		assertEquals("25/Bob 36/Ada 41/Cyd", ages(page));
		page.run(() -> page.<SimpleContainer>variable("ctn").getValue().change(
				Arrays.<Triple>asList(new BasicTriple(ref("ada"), ref("age"), new Literal("37", XSD.INT))),
				Arrays.<Triple>asList(new BasicTriple(ref("ada"), ref("age"), new Literal("36", XSD.INT)))));
		// Ada's new age re-renders her cell, and the tooltip keeps her name.
		assertEquals("25/Bob 37/Ada 41/Cyd", ages(page));
	}

	/**
	 * Joins the value and tooltip of column 4 in each of cellsGrid's three rows, e.g. "25/Bob
	 * 36/Ada 41/Cyd".
	 */
	private static String ages(ExamplePage pPage) {
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < 3; row++) {
			Label label = (Label) cell(pPage, "cellsGrid", row, 4);
			sb.append(row == 0 ? "" : " ").append(label.getValue()).append('/').append(label.getTooltiptext());
		}
		return sb.toString();
	}

	@Test
	public void columnsSortByTheirRenderers() throws Exception {
		ExamplePage page = ExamplePage.open("/grid.zul");
		page.send(page.fellow("nameColumn"), "onSort", "{\"\":false}");
		assertEquals("Note:/third|Cyd|41| ; Note:/second|Bob|25| ; Note:/first|Ada|36|", texts(page, "peopleGrid"));
		// Bob's row keeps the selection through the sorts: it is second after the descending name
		// sort and first after the ascending age sort.
		assertEquals("z-row-selected", rows(page, "peopleGrid").get(1).getSclass());
		// ages sort by their numbers, the composite cells by their joined texts
		page.send(page.fellow("ageColumn"), "onSort", "{\"\":true}");
		assertEquals("Note:/second|Bob|25| ; Note:/first|Ada|36| ; Note:/third|Cyd|41|", texts(page, "peopleGrid"));
		assertEquals("z-row-selected", rows(page, "peopleGrid").get(0).getSclass());
		// a function column on a cursor that other columns share sorts by its values
		page.send(page.fellow("ageFnColumn"), "onSort", "{\"\":true}");
		// Column 12 shows name and age, ordered by the ascending function sort: Bob/25 first and
		// Cyd/41 last.
		assertEquals("Bob/25", GridPage.text(cell(page, "cellsGrid", 0, 12)));
		assertEquals("Cyd/41", GridPage.text(cell(page, "cellsGrid", 2, 12)));
		// A descending sort on the composite column puts Cyd/41 first and Ada/36 last.
		page.send(page.fellow("complexColumn"), "onSort", "{\"\":false}");
		assertEquals("Cyd/41", GridPage.text(cell(page, "cellsGrid", 0, 12)));
		assertEquals("Ada/36", GridPage.text(cell(page, "cellsGrid", 2, 12)));
		// raw values of different classes compare as their literals
		assertEquals(-1, Integer.signum(ComplexCellRenderer.compare(new RoLiteralValue("36", 36), new RoLiteralValue("n/a", "n/a"))));
	}
}
