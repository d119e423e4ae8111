/*
 * Renders combo box items from elements through an expression: render casts each data object to an
 * Element, lets the inherited expression rendering fill the Comboitem, then stores that object as
 * the item's value.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.clerzk.renderer.AbstractExpressionRenderer;
import com.fenterix.sw.elements.Element;

import java.util.Locale;

import org.zkoss.zul.Comboitem;

/**
 * An expression-based renderer that displays a string resulting from evaluating an
 * expression.
 */
public class ExpressionRenderer extends AbstractExpressionRenderer<Comboitem>
    implements CItemRenderer {
  private static final long serialVersionUID = -753393810584817118L;

  public ExpressionRenderer( String pExpression, Locale pLocale ) {
    super( pExpression, pLocale );
  }

  public ExpressionRenderer( String pExpr ) {
    super( pExpr );
  }

  public ExpressionRenderer( I18NReference pRef ) throws PfException {
    super( pRef );
  }

  @Override
  public void render( Comboitem ci, Object data, int i ) {
    // Data that is not an Element fails here with a ClassCastException.
    Element e = ( Element ) data;
    render( ci, e );
    // The item's value keeps the original element, not the rendered text.
    ci.setValue( data );
  }

  @Override
  protected boolean renderValue() {
    return true;
  }

  @Override
  protected Comboitem createComponent( Element pValue ) {
    return new Comboitem();
  }
}
