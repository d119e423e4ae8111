/*
 * Renders a fixed constant (an internationalized string, a literal or plain text) into ZK combo
 * items through the shared constant-renderer base. Each rendered item also keeps the raw data
 * object as its value.
 */
package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.clerzk.renderer.AbstractConstantRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

public class ConstantRenderer extends AbstractConstantRenderer<org.zkoss.zul.Comboitem> implements CItemRenderer {

    public ConstantRenderer( I18NizedString pI18NizedString ) {
        super( pI18NizedString );
    }

    public ConstantRenderer( Literal pLiteral ) {
        super( pLiteral );
    }

    public ConstantRenderer( String pValue ) {
        super( pValue );
    }

    /**
     * Ignored, because the constant itself is what gets rendered.
     */
    @Override
    public void setNullValueRepresentation( String pValueRepresentation ) {
        // do nothing
    }

    @Override
    protected boolean renderValue() {
        return true;
    }

    @Override
    public void render( org.zkoss.zul.Comboitem pComboitem, Object o, int pIndex ) {
        // The data object must be an Element; any other type throws ClassCastException here.
        Element e = ( Element ) o;
        render( pComboitem, e );
        // Stores the untouched data object, not its rendered text, as the item's value.
        pComboitem.setValue( o );
    }

    @Override
    protected org.zkoss.zul.Comboitem createComponent( Element pValue ) {
        // Returns a new blank combo item; the argument is not used.
        return new org.zkoss.zul.Comboitem();
    }

}
