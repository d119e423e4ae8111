package com.fenterix.clerzk.grid;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.impl.InputElement;
import org.zkoss.zul.impl.LabelImageElement;

import com.fenterix.clerk.pfe.impl.var.SimpleContainer;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.elements.Triple;

/**
 * Reads example/grid.zul: its zscript variables, its grids' rows, and the people's properties in
 * the container's model.
 */
final class GridPage {

	private GridPage() {
	}

	static List<Row> rows(ExamplePage pPage, String pGrid) {
		List<Row> rows = new ArrayList<Row>();
		for (Object o : pPage.<Grid>fellow(pGrid).getRows().getChildren()) {
			rows.add((Row) o);
		}
		return rows;
	}

	static Component cell(ExamplePage pPage, String pGrid, int pRow, int pCol) {
		return (Component) rows(pPage, pGrid).get(pRow).getChildren().get(pCol);
	}

	/**
	 * @return what a component shows: a label's text, a button's label, a box's text, a checkbox's
	 *         state, an image's source; "/" between the children of any other component.
	 */
	static String text(Component pComp) {
		if (pComp instanceof Label) {
			return ((Label) pComp).getValue();
		} else if (pComp instanceof Checkbox) {
			return String.valueOf(((Checkbox) pComp).isChecked());
		} else if (pComp instanceof LabelImageElement) {
			return ((LabelImageElement) pComp).getLabel();
		} else if (pComp instanceof InputElement) {
			return ((InputElement) pComp).getText();
		} else if (pComp instanceof Image) {
			return ((Image) pComp).getSrc();
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : pComp.getChildren()) {
			sb.append(sb.length() == 0 ? "" : "/").append(text((Component) o));
		}
		return sb.toString();
	}

	/**
	 * @return the texts of a grid's rows, cells joined by '|', rows by ' ; '.
	 */
	static String texts(ExamplePage pPage, String pGrid) {
		StringBuilder sb = new StringBuilder();
		for (Row row : rows(pPage, pGrid)) {
			sb.append(sb.length() == 0 ? "" : " ; ");
			for (Object o : row.getChildren()) {
				sb.append(text((Component) o)).append('|');
			}
		}
		return sb.toString();
	}

	/**
	 * @return the lexical values of a person's property in the model, e.g. "[Ada]".
	 */
	static String property(ExamplePage pPage, String pPerson, String pProperty) {
		List<String> values = new ArrayList<String>();
		SimpleContainer ctn = pPage.variable("ctn");
		for (Triple t : ctn.getValue().find(ExamplePage.ref(pPerson), ExamplePage.ref(pProperty), null)) {
			values.add(t.getObject() == null ? null : t.getObject().isLiteral() ? t.getObject().asLiteral().getValue() : t.getObject().toString());
		}
		return values.toString();
	}
}
