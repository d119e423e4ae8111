/*
 * Declares a list-cell renderer that also sets a cell span, gives an element's literal value and
 * lists the variables it depends on.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.ComponentRenderer;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.Listcell;

public interface CellRenderer extends ComponentRenderer<Listcell> {

	void setSpan(int pSpan);
	
	LiteralValue getLiteralValue(Element pElement);

	Variable[] getDependencies();
}
