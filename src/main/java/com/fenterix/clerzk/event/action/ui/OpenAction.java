/*
 * Reversible action that opens components going forwards and closes them going backwards, picking
 * the call by component type. Containers such as groupboxes and panels use setOpen, dropdown
 * inputs use open and close, and popups open over their parent. Any other type is only logged.
 */
package com.fenterix.clerzk.event.action.ui;

import com.fenterix.clerk.ui.api.Direction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Bandbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.LayoutRegion;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Splitter;
import org.zkoss.zul.Treeitem;

public class OpenAction extends ReversibleUIAction {

	private static final Logger LOG = LoggerFactory.getLogger(OpenAction.class);

	public OpenAction(Component[] pComponents) {
		super(pComponents);
	}

	@Override
	public void execute(Direction pDirection) {
		checkNonNull(pDirection);
		for (Component c : _components) {
			if (c instanceof Groupbox || c instanceof Treeitem || c instanceof LayoutRegion || c instanceof Panel || c instanceof Splitter || c instanceof Detail) {
				// These types keep an open flag, so true opens and false closes.
				executeSingleBoolArgMethod(c, "setOpen", pDirection == Direction.FORWARDS);
			} else if (c instanceof Bandbox || c instanceof Combobox || c instanceof Datebox) {
				executeNoArgsMethod(c, pDirection == Direction.FORWARDS ? "open" :  "close");
			} else if (c instanceof Popup) {
				Popup popup = (Popup) c;
				switch (pDirection) {
				case BACKWARDS:
					popup.close();
					break;
				case FORWARDS:
					// A popup opened forwards is anchored to its own parent component.
					popup.open(popup.getParent());
					break;
				}
			} else {
				// Unsupported components are skipped with a debug message instead of an error.
				LOG.debug("Cannot {} component {}", (pDirection == Direction.FORWARDS) ? "open" : "close", c);
			}
		}
	}

	private static final long serialVersionUID = 940525804675750992L;
}
