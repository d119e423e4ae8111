/*
 * A ZK row renderer that is given its listbox and reports columns.
 */
package com.fenterix.clerzk.lb;

import org.zkoss.zul.ListitemRenderer;

public interface ClerzkListitemRenderer extends ListitemRenderer {

	void setListbox(org.zkoss.zul.Listbox pListbox);

	int getColumnCount();
}
