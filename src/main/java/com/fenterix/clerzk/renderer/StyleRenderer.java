/*
 * Serializable contract for styling an HTML-based ZK component from a value.
 */
package com.fenterix.clerzk.renderer;

import java.io.Serializable;

import org.zkoss.zk.ui.HtmlBasedComponent;

public interface StyleRenderer extends Serializable {

	public void render(HtmlBasedComponent pComponent, Object pValue);

}
