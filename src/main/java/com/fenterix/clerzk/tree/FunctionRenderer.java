/*
 * Renders tree cells from a function evaluated at a cursor, optionally with a literal renderer,
 * and leaves the evaluation to AbstractFunctionRenderer. Each created cell wraps its element with
 * this renderer set.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.AbstractFunctionRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;

public class FunctionRenderer extends
    AbstractFunctionRenderer<UpdatableTreeCell> implements CellRenderer {

  public FunctionRenderer(Cursor pCursor, Function pFunction) {
    super(pCursor, pFunction);
  }

  public FunctionRenderer(
      LiteralRenderer pLiteralRenderer, Cursor pCursor, Function pFunction) {
    super(pLiteralRenderer, pCursor, pFunction);
  }

  @Override
  protected boolean renderValue() {
    // A tree cell has no value to set.
    return false;
  }

  @Override
  protected UpdatableTreeCell createComponent(Element pValue) {
    UpdatableTreeCell treeCell = new UpdatableTreeCell(pValue);
    treeCell.setRenderer(this);
    return treeCell;
  }

  @Override
  public Variable[] getDependencies() {
    // Reports the function as the sole dependency, in a fresh one-element array on each call.
    return new Variable[]{getFunction()};
  }
}
