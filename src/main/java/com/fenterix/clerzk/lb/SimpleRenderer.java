/*
 * Builds Listcell components for elements, with label text coming from a LiteralRenderer that
 * defaults to the session instance. Each cell created gets the span configured at that moment.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.AbstractLabelImageElementRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.Listcell;

public class SimpleRenderer extends AbstractLabelImageElementRenderer<Listcell> implements
    CellRenderer {

  /**
   * Defaults to 1, and setSpan rejects anything below 1, e.g. 0 throws IllegalArgumentException,
   * so each cell spans at least one column.
   */
  private int _span = 1;

  private LiteralRenderer _lr;

  public SimpleRenderer(LiteralRenderer pLr) {
    _lr = checkNonNull(pLr, "literal renderer");
  }

  public SimpleRenderer() {
    this(LocaleBasedLiteralRenderer.getSessionInstance());
  }

  @Override
  protected boolean renderValue() {
    return true;
  }

  @Override
  public void setSpan(int pSpan) {
    if (pSpan < 1) {
      throw new IllegalArgumentException("Not a valid cell span: " + pSpan);
    }
    _span = pSpan;
  }

  @Override
  public LiteralValue getLiteralValue(Element pElement) {
    return _lr.render(pElement);
  }

  @Override
  protected Listcell createComponent(Element pValue) {
    Listcell listcell = new Listcell();
    listcell.setSpan(_span);
    return listcell;
  }

  /**
   * The parameter name goes into the message, e.g. a null renderer fails with Null literal
   * renderer not allowed.
   */
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + " not allowed");
    }
    return t;
  }

}
