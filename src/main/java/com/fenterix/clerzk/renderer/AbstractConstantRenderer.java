/*
 * Base for label renderers whose value never changes. The constant is rendered once, at
 * construction, through the session's LocaleBasedLiteralRenderer, and getLiteralValue returns that
 * same LiteralValue for any element. The renderer reports no dependencies.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import org.zkoss.zul.impl.LabelImageElement;

public abstract class AbstractConstantRenderer<T extends LabelImageElement> 
extends AbstractLabelImageElementRenderer<T>
{	
	private LiteralValue _lvalue;
	
    /**
     * A plain string becomes an XSD string literal; null is rejected.
     */
    protected AbstractConstantRenderer(String pValue) {
        this(new Literal(checkNonNull(pValue), XSD.STRING));
    }

    protected AbstractConstantRenderer(Literal pLiteral) {
        _lvalue = LocaleBasedLiteralRenderer.getSessionInstance().render(pLiteral);
    }

    /**
     * The I18NizedString's value is handed to the String constructor, so it is rendered as a
     * string literal.
     */
    protected AbstractConstantRenderer(I18NizedString pI18NizedString) {
        this(pI18NizedString.getValue());
    }

    public LiteralValue getLiteralValue(Element pElement) {
        return _lvalue;
    }

    public Variable[] getDependencies() {
        return new Variable[0];
    }
}
