package com.fenterix.clerzk.event.action.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;

/**
 * A class describing an action which resizes UI components by setting a width and height.
 */
public class ResizeAction extends UIAction {
	private static final Logger LOG = LoggerFactory.getLogger(ResizeAction.class);
	
	private String _height;
	
	private String _witdh;

	private static final long serialVersionUID = -1192070178780313079L;

	/**
	 * Creates a new action instance.
	 * @param pWidth the width to set
	 * @param pHeight the height to set
	 * @param pComponents the UI components to resize
	 */
	public ResizeAction(int pWidth, int pHeight, Component[] pComponents) {		
		super(pComponents);
		// The ints are pixels, so 200 becomes "200px".
		_height = pHeight + "px";
		_witdh = pWidth + "px";
	}

	@Override
	public void execute() {
		for (Component c : _components) {
			if (c instanceof HtmlBasedComponent) {
				HtmlBasedComponent hbc = (HtmlBasedComponent) c;
				hbc.setWidth(_witdh);
				hbc.setHeight(_height);
			} else {
				// Components that are not HTML-based are only logged at debug level and skipped.
				LOG.debug("Cannot resize {} to {}x{}", c, _witdh, _height);
			}
		}
	}
}
