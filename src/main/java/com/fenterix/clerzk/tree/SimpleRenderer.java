/*
 * Renders tree cells as label and image taken from each element itself, with the text produced by
 * a literal renderer, by default the session's locale-based one. Each created cell wraps its
 * element with this renderer set.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.AbstractLabelImageElementRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;

public class SimpleRenderer extends
    AbstractLabelImageElementRenderer<UpdatableTreeCell> implements CellRenderer {

  private LiteralRenderer _lr;

  public SimpleRenderer(LiteralRenderer pLr) {
    _lr = checkNonNull(pLr);
  }

  public SimpleRenderer() {
    this(LocaleBasedLiteralRenderer.getSessionInstance());
  }

  @Override
  protected boolean renderValue() {
    // A tree cell has no value to set.
    return false;
  }

  @Override
  public LiteralValue getLiteralValue(Element pElement) {
    // Every element, not only literals, goes through the literal renderer to get its LiteralValue.
    return _lr.render(pElement);
  }

  @Override
  protected UpdatableTreeCell createComponent(Element pValue) {
    UpdatableTreeCell treeCell = new UpdatableTreeCell(pValue);
    treeCell.setRenderer(this);
    return treeCell;
  }
}
