package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.I18NizedString;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import org.zkoss.zul.impl.XulElement;

/**
 * Base class for all column renderer whose output is invariant.
 * 
 * @param <T> The type of the rendered component.
 */
public abstract class
    AbstractColConstantRenderer<T extends XulElement>
    extends AbstractColRenderer<T>
    implements ColRenderer<T>
{

    private static final long serialVersionUID = 8544512714368133972L;
    protected LiteralValue _lvalue;


    /**
     * Creates a new <code>ColRenderer</code> that renders the specified
     * <code>String</code>.
     * 
     * @param pValue a <code>String</code>. Must not be <code>null</code>.
     *
     * @throws IllegalArgumentException If pValue is <code>null</code>.
     */
    protected AbstractColConstantRenderer(String pValue)
    {
        // pValue is checked before the Literal is built, so null raises IllegalArgumentException.
        // The string becomes an XSD.STRING literal.
        this(new Literal(checkNonNull(pValue), XSD.STRING));
    }


    /**
     * Creates a new <code>ColRenderer</code> that renders the specified
     * <code>Literal</code>.
     * 
     * @param pLiteral a <code>Literal</code>.
     */
    protected AbstractColConstantRenderer(Literal pLiteral)
    {
        // The literal is rendered only once, here, with the session's renderer. The result is
        // reused for every row, so later locale changes in the session do not alter it.
        _lvalue = LocaleBasedLiteralRenderer.getSessionInstance().render(
            pLiteral);
    }


    /**
     * Creates a new <code>ColRenderer</code> that renders the value of the
     * specified <code>I18NizedString</code>.
     * 
     * @param pI18NizedString
     *            An <code>I18NizedString</code> holding a title to display in
     *            the cell. Must not be <code>null</code>.
     */
    protected AbstractColConstantRenderer(I18NizedString pI18NizedString)
    {
        this(pI18NizedString.getValue());
    }


    /**
     * Returns the <code>LiteralValue</code> for the component. This is the
     * identity function, since the returned value is invariant.
     */
    @Override
    public LiteralValue getLiteralValue(Element pElement)
    {
        // pElement is ignored, so every row gets the same LiteralValue instance.
        return _lvalue;
    }


    /**
     * This renderer does not cache anything because its output is invariant.
     * This method will therefore always return <code>false</code>.
     */
    @Override
    public boolean isActive()
    {
        // Always false, whatever setActive was given. setActive is a no-op here and the inherited
        // _active flag is never read.
        return false;
    }


    /**
     * This renderer does not cache anything because its output is invariant.
     * This method will always have no effect.
     */
    @Override
    public void setActive(boolean pActive)
    {
        // Nothing to do. This renderer does not cache anything.
    }

}
