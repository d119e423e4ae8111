/*
 * Renders tree cells by evaluating an expression in AbstractExpressionRenderer, where the
 * expression is given as text with a locale or as an i18n reference. Without a locale,
 * ComponentUtils.getLocale() supplies one. Each created UpdatableTreeCell wraps its element with
 * this renderer set, and renderValue returns false like the other tree cell renderers.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.clerzk.renderer.AbstractExpressionRenderer;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;

import java.util.Locale;

public class ExpressionRenderer extends
    AbstractExpressionRenderer<UpdatableTreeCell> implements CellRenderer {

  public ExpressionRenderer(String pExpression, Locale pLocale) {
    super(checkNonNull(pExpression), checkNonNull(pLocale));
  }

  public ExpressionRenderer(String pExpr) {
    this(pExpr, ComponentUtils.getLocale());
  }

  public ExpressionRenderer(I18NReference pRef) throws PfException {
    super(pRef);
  }

  @Override
  protected UpdatableTreeCell createComponent(Element pValue) {
    UpdatableTreeCell treeCell = new UpdatableTreeCell(pValue);
    treeCell.setRenderer(this);
    return treeCell;
  }

  @Override
  protected boolean renderValue() {
    return false;
  }
  private static final long serialVersionUID = -2763778674691049323L;
}
