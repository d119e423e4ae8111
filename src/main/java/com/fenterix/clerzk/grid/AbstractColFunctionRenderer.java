package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RoLiteralValue;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.function.Cursor;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import java.util.Date;

import org.zkoss.zul.impl.XulElement;

/**
 * Abstract class for {@link ColRenderer} whose content is computed by calling
 * a {@link Function}.
 * 
 * @param <T> The type of the rendered component.
 */
public abstract class AbstractColFunctionRenderer<T extends XulElement>
    extends AbstractColRenderer<T>
    implements VarListener
{

    private static final long serialVersionUID = -1969002377856079588L;
    private Function<Literal> _function;
    private StandaloneReference _ref;
    private LiteralRenderer _lr;


    /**
     * Creates a new <code>ColRenderer</code> whose content is computed by
     * the provided <code>Function</code>.
     * <p>
     * If the provided <code>Function</code>'s result changes, the method
     * {@link #notify(VarEvent)} will attempt to mark this cell renderer's cell
     * as dirty.
     * 
     * @param pLiteralRenderer
     *            The <code>LiteralRenderer</code> used to render the
     *            <code>Function</code>'s result. Must not be <code>null</code>
     * @param pCursor
     *            The <code>Cursor</code> to set before calling the
     *            <code>Function</code>. Can be <code>null</code>
     * @param pFunction
     *            The <code>Function</code> to use to compute the cell's value.
     *            Must not be <code>null</code>
     * 
     * @throws IllegalArgumentException
     *             If pLiteralRenderer or pFunction is <code>null</code>.
     */
    protected AbstractColFunctionRenderer(
        LiteralRenderer pLiteralRenderer, 
        Cursor pCursor,
        Function<Literal> pFunction)
    {
        // Both are checked before anything is attached, so a rejected call registers no listener.
        this._lr = checkNonNull(pLiteralRenderer);
        this._function = checkNonNull(pFunction);

        // Create a cursor reference object if we have a cursor.
        if (pCursor != null) {
            // The reference is written for each rendered element in getLiteralValue.
            this._ref = pCursor.getReference();

            // If we have a cursor, attach to its container to be informed
            // on cursor movement.
            Container container = pCursor.getContainer();
            // A cursor without a container still gets its reference set, but cursor movement is
            // not followed.
            if (container != null) {
                container.attach(this);
            }
        }

        // Attach to the `Function` to be informed when its value changes.
        _function.attach(this);
    }


    /**
     * Creates a new <code>ColRenderer</code> whose content is computed by
     * the provided <code>Function</code> and rendered with the session's
     * locale based <code>LiteralRenderer</code>.
     * <p>
     * If the provided <code>Function</code>'s result changes, the method
     * {@link #notify(VarEvent)} will attempt to mark this cell renderer's cell
     * as dirty.
     * 
     * @param pCursor
     *            The <code>Cursor</code> to set before calling the
     *            <code>Function</code>. Can be <code>null</code>
     * @param pFunction
     *            The <code>Function</code> to use to compute the cell's value.
     *            Must not be <code>null</code>
     * 
     * @throws IllegalArgumentException
     *             If pFunction is <code>null</code>.
     */
    protected AbstractColFunctionRenderer(Cursor pCursor, Function<Literal> pFunction)
    {
        this(LocaleBasedLiteralRenderer.getSessionInstance(), pCursor,
            pFunction);
    }


    @Override
    public LiteralValue getLiteralValue(Element pElement)
    {
        // Goes through setActive, so overrides see the change. The finally block sets true again
        // even if the function throws.
        setActive(false);

        Element before = null;
        try {
            // If we have a cursor reference, pass the `Element` to it, since
            // the `Function` will need it.
            if (this._ref != null) {
                // pElement is converted with asURIRef before being stored in the cursor reference.
                before = this._ref.getValue();
                this._ref.setValue(pElement.asURIRef());
            }

            LiteralValue lv;
            Object lvalue = this._function.getValue();
            // null also goes through the literal renderer, which decides how an empty cell looks.
            if (lvalue instanceof Literal || lvalue == null) {
                lv = this._lr.render((Element)lvalue);
            }
            else if (lvalue instanceof Date || lvalue instanceof Number) {
                // Dates and numbers become typed literals, so the same literal renderer formats
                // them as well.
                Literal literal = DatatypeMappings.getInstance()
                    .toTypedLiteral(lvalue);
                lv = _lr.render(literal);
            }
            else {
                // Any other object is shown through String.valueOf and kept as the value.
                lv = new RoLiteralValue(String.valueOf(lvalue), lvalue);
            }

            return lv;
        }
        finally {
            // Leave the cursor as it was before the read, since other renderers may share it
            // and be reading it now, also when the function or the rendering throws.
            if (this._ref != null) {
                this._ref.setValue(before);
            }
            setActive(true);
        }
    }


    /**
     * Draws a cell while inactive, so a tooltip or style renderer that moves this column's own
     * cursor does not make the column redraw its cells again.
     */
    @Override
    public void render(T pComponent, Element pValue)
    {
        setActive(false);
        try {
            super.render(pComponent, pValue);
        }
        finally {
            setActive(true);
        }
    }


    /**
     * This method returns <code>true</code> if an only if this
     * <code>ColRenderer</code> is active, i.e. if it is allowed to keep track
     * of data changes in the underlying {@link Model} via the {@link VarListener}
     * interface.
     * 
     * @return <code>true</code> if this <code>ColRenderer</code> is actively
     *         following changes in the <code>Model</code>, <code>false</code>
     *         otherwise.
     */
    @Override
    public boolean isActive()
    {
        return _active;
    }


    /**
     * Returns the {@link StandaloneReference reference} to the cursor. This
     * method returns <code>null</code> if <code>null</code> was provided as
     * <code>Cursor</code> at creation time.
     * <p>
     * This reference is set to the rendered <code>Element</code> while the
     * <code>Function</code> is called.
     * 
     * @return A <code>StandaloneReference</code>, or <code>null</code>.
     */
    protected StandaloneReference getRef()
    {
        return _ref;
    }


    /**
     * Returns the underlying <code>Function</code>.
     * 
     * @return A <code>Function</code>, never <code>null</code>.
     */
    protected Function<Literal> getFunction()
    {
        return _function;
    }

}
