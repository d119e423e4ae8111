/*
 * Points each label-image element or Image at one image source and ignores components of any other
 * type.
 */
package com.fenterix.clerzk.event.action.ui;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Image;
import org.zkoss.zul.impl.LabelImageElement;

public class SetImageAction extends UIAction {
    private String _imageSrc;

    private static final long serialVersionUID = 1632357757209196735L;

    public SetImageAction(String pImageSrc, Component[] pComponents) {
        super(pComponents);
        _imageSrc = pImageSrc;
    }

    @Override
    public void execute() {
        for (Component c : _components) {
            // A LabelImageElement takes the source through setImage, while a plain Image needs
            // setSrc, so the two types are checked separately.
            if (c instanceof LabelImageElement) {
                ((LabelImageElement) c).setImage(_imageSrc);
            } else if (c instanceof Image) {
                ((Image) c).setSrc(_imageSrc);
            }
        }
    }
}
