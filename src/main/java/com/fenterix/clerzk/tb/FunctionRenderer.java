package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RwLiteralValue;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.AbstractFunctionRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;

import org.zkoss.zul.Comboitem;

public class FunctionRenderer
  extends AbstractFunctionRenderer<Comboitem>
  implements CItemRenderer {

  /**
   * A single instance stands in for every null value, so changing its text affects all items
   * rendered afterwards.
   */
  private RwLiteralValue _nullValueRepresentation = new RwLiteralValue
    ( DefaultNullValueRepresentation.rawValue(), null );

  /**
   * Renders elements over the specified function using their *values*
   */
  public FunctionRenderer( Cursor pCursor, Function pFunction )
  {
    super( pCursor, pFunction );
  }

  /**
   * Renders elements over the specified function with the specified renderer
   */
  public FunctionRenderer( LiteralRenderer pLiteralRenderer, Cursor pCursor,
                           Function pFunction )
  {
    super( pLiteralRenderer, pCursor, pFunction );
  }

  @Override
  public Variable[] getDependencies() {
    return new Variable[]{ getFunction() };
  }

  /**
   * Sets the text used to represent the null value when the target value is
   * null.
   */
  public void setNullValueRepresentation(String pValueRepresentation) {
    // A null representation is rejected; use an empty string to show nothing.
    _nullValueRepresentation.setLiteral( checkNonNull(pValueRepresentation));
  }

  @Override
  public LiteralValue getLiteralValue( Element pValue )
  {
    LiteralValue lv = super.getLiteralValue(pValue);
    // Only the wrapped value is tested for null; the LiteralValue itself must come back non-null.
    if( lv.getValue() == null ) {
      // null value detected, use the null value representation instead
      lv = _nullValueRepresentation;
    }
    return lv;
  }

  @Override
  protected boolean renderValue() {
    return true;
  }

  @Override
  protected Comboitem createComponent( Element pValue ) {
    return new Comboitem();
  }

  @Override
  public void render( Comboitem pComboitem, Object o, int pIndex )
    throws Exception
  {
    // The data must be an Element; the element, not its text, becomes the item value.
    Element e = ( Element ) o;
    render( pComboitem, e );
    pComboitem.setValue( o );
  }

}
