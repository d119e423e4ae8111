/*
 * Renders tree cells from a fixed value given as a plain string, a localized string or a literal,
 * and leaves the rendering itself to AbstractConstantRenderer. Each cell it creates wraps the
 * given element and has this renderer set on it.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.clerzk.renderer.AbstractConstantRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

public class ConstantRenderer extends
    AbstractConstantRenderer<UpdatableTreeCell> implements CellRenderer {

  public ConstantRenderer(String pValue) {
    super(pValue);
  }

  public ConstantRenderer(I18NizedString pI18NizedString) {
    super(pI18NizedString);
  }

  public ConstantRenderer(Literal pLiteral) {
    super(pLiteral);
  }

  @Override
  protected UpdatableTreeCell createComponent(Element pValue) {
    UpdatableTreeCell treeCell = new UpdatableTreeCell(pValue);
    treeCell.setRenderer(this);
    return treeCell;
  }

  @Override
  protected boolean renderValue() {
    // False, as for every tree cell renderer.
    return false;
  }
}
