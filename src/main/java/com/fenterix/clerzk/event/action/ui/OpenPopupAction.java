/*
 * Opens each given popup either over a reference component at a named position or at x and y
 * coordinates, depending on which constructor built the action.
 */
package com.fenterix.clerzk.event.action.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Popup;

public class OpenPopupAction extends UIAction {

	private static Logger LOG = LoggerFactory.getLogger(OpenPopupAction.class);

	private Component _openOverComponent;
	private String _position;
	private Object _x;
	private Object _y;

	public OpenPopupAction(Component pOverComponent, String pPosition, Component[] pComponents) {
		super(pComponents);
		// Component-anchored form; the coordinates stay null.
		_openOverComponent = pOverComponent;
		_position = pPosition;
	}

	public OpenPopupAction(Object pX, Object pY, Component[] pComponents) {
		super(pComponents);
		// Coordinate form; any objects are accepted and converted with toString when the popup
		// opens.
		_x = pX;
		_y = pY;
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			if (c instanceof Popup) {
				// Anchoring wins when both forms are set, and if neither pair is complete the
				// popup stays closed.
				if ((_openOverComponent != null) && (_position != null)) {
					((Popup) c).open(_openOverComponent, _position);
				} else if ((_x != null) && (_y != null)) {
					((Popup) c).open(_x.toString(), _y.toString());
				}
			} else {
				LOG.debug("Cannot open popup '{}' over {}", c, _openOverComponent);
			}
		}
	}

	private static final long serialVersionUID = 6788763161885378002L;
}
