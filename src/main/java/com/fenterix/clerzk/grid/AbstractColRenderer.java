package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.AbstractComponentRenderer;
import com.fenterix.clerzk.renderer.ImageRenderer;
import com.fenterix.sw.elements.Element;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Row;
import org.zkoss.zul.impl.XulElement;

/**
 * An abstract implementation of {@link ColRenderer}, supporting basic features.
 * <p>
 * Subclasses need to implement {@link #specificRender(Component, Element)} to
 * render the <code>Component</code> specific data.
 * 
 * @param <T> The type of the rendered component.
 */
public abstract class AbstractColRenderer<T extends XulElement>
    extends AbstractComponentRenderer<T>
    implements VarListener, ColRenderer<T>
{

    /**
     * Attribute key under which createComponent stores the rendered Element on every component.
     */
    public static final String CLERZK_VALUE = "clerzk_value";
    private static final long serialVersionUID = -6862010315844161647L;
    protected boolean _active;
    protected Grid _container;
    /**
     * -1 means no column has been assigned. updateRenderedItems does nothing until both
     * setColIndex and setContainer have been called.
     */
    protected int _colIndex;
    protected StandaloneReference _cursorReference;
    protected ImageRenderer _imageRenderer;
    protected ImageRenderer _hoverRenderer;


    /**
     * Default constructor, initializing internal fields.
     */
    public AbstractColRenderer()
    {
        this._active = true;
        this._colIndex = -1;
    }


    // Setters -------------------------------------------------------

    /**
     * Assigns the imageRenderer.
     * 
     * @param pImageRenderer
     *            the imageRenderer to set. Should not be <code>null</code> but
     *            it is anyway not checked
     */
    public void setImageRenderer(ImageRenderer pImageRenderer)
    {
        this._imageRenderer = pImageRenderer;
    }


    /**
     * Assigns the hoverRenderer.
     * 
     * @param pHoverRenderer
     *            the hoverRenderer to set. Should not be <code>null</code> but
     *            it is anyway not checked
     */
    public void setHoverRenderer(ImageRenderer pHoverRenderer)
    {
        this._hoverRenderer = pHoverRenderer;
    }


    /**
     * Set the active state of this renderer at runtime.
     * 
     * @param pActive
     *            <code>True</code> if this renderer is active (default
     *            behaviour is: active), and <code>false</code> if it is not
     *            active. This might have effects on the cell drawn using this
     *            <code>ColRenderer</code>.
     */
    public void setActive(boolean pActive)
    {
        this._active = pActive;
    }


    /**
     * Checks if this <code>ColRenderer</code> is active.
     * 
     * @return <code>true</code> if this <code>ColRenderer</code> is active.
     */
    public boolean isActive()
    {
        return this._active;
    }


    /**
     * Allows access to this <code>ColRenderer</code> cursor reference. This
     * reference, if it is not <code>null</code>, is set to the
     * <code>Element</code> of a created component when it is clicked.
     * 
     * @return A <code>StandaloneReference</code>, or <code>null</code>.
     */
    public StandaloneReference getCursorReference()
    {
        return this._cursorReference;
    }


    /**
     * Sets the cursor reference used by this <code>ColRenderer</code>. The
     * reference is set to the <code>Element</code> of a created component
     * when it is clicked. Provide <code>null</code> to disable this feature
     * (default is <code>null</code>).
     * 
     * @param pCursorReference
     *            The <code>StandaloneReference</code> to set. Can be
     *            <code>null</code>
     */
    public void setCursorReference(StandaloneReference pCursorReference)
    {
        this._cursorReference = pCursorReference;
    }


    public void setContainer(Grid pContainer)
    {
        this._container = checkNonNull(pContainer);
    }


    public void setColIndex(int pColIndex)
    {
        this._colIndex = pColIndex;
    }


    /**
     * Creates the component with {@link #_createComponent(Element)}, stores
     * the provided value in its {@link #CLERZK_VALUE} attribute and registers
     * the container's selection listener (if any) for clicks on it.
     * 
     * @param pValue
     *            The <code>Element</code> rendered by the component.
     */
    @Override
    protected T createComponent(Element pValue)
    {
        // setContainer must have been called before, since _container is dereferenced below.
        T t = _createComponent(pValue);
        t.setAttribute(CLERZK_VALUE, pValue);
        EventListener selectionListener =
            _container.getSelectionListener();
        // Without a selection listener no click handler is registered, and the cursor reference is
        // not used.
        if (selectionListener != null) {
            // With a cursor reference, the selection listener is wrapped in a
            // CursorReferenceSetter built on that reference.
            t.addEventListener(
                "onClick",
                (_cursorReference == null)
                    ? selectionListener
                    : new CursorReferenceSetter(
                        _cursorReference, selectionListener));
        }
        return t;
    }


    protected abstract T _createComponent(Element pValue);


    /**
     * Invoked every time a value observed by this <code>ColRenderer</code>
     * changes.
     * <p>
     * This implementation updates the contents of all visible cells.
     * 
     * @param event
     *            A <code>VarEvent</code> fired by a <code>VarBase</code> which
     *            is currently observed by this <code>VarListener</code>.
     */
    public void notify(VarEvent event)
    {
        // By default we update the contents of all contained cells.
        updateRenderedItems();
    }


    /**
     * This method executes all the expensive operations that have to be done to
     * changed contents, like recalculating and updating the contents of grid
     * cells.
     */
    protected void updateRenderedItems()
    {
        if (this._container != null && this._colIndex != -1) {
            // Find the number of visible rows.
            int visibleRows;
            if (this._container.getPaginal() != null) {
                // With a paginal, the count runs from row 0 to the end of the active page, earlier
                // pages included. For example, page size 20 with active page index 2 gives 60, so
                // rows 0 to 59 are visited.
                int pageSize = this._container.getPageSize();
                int activePage = this._container.getPaginal().getActivePage();

                // We have a paginal. Compute the last visible row thanks to
                // the page size and the active page.
                visibleRows = pageSize * (activePage + 1);
            }
            else {
                // We have no paginal. Count rows.
                visibleRows = this._container.getRows().getChildren().size();
            }

            // Loop on all those visible rows and attempt to update all their
            // respective cells.
            for (int i = 0; i < visibleRows; i++) {
                // Cells that are null are skipped. Row i's value is the Element passed to render.
                Component c = this._container.getCell(i, this._colIndex);
                if (c != null) {
                    renderCell(c, (Element)((Row)this._container.getRows()
                        .getChildren().get(i)).getValue());
                }
            }
        }
    }


    /**
     * Renders this renderer's components in a cell: the cell itself when it holds its own value
     * (wrapped in a Cell when spanning), or, in a ComplexCellRenderer's cell, the parts'
     * components that ComplexRenderer marked with this renderer.
     */
    private void renderCell(Component pComp, Element pValue)
    {
        Object renderer = pComp.getAttribute("crenderer");
        if (renderer == this || renderer == null && pComp.hasAttribute(CLERZK_VALUE)) {
            render((T)pComp, pValue);
        }
        else {
            for (Object o : pComp.getChildren()) {
                renderCell((Component)o, pValue);
            }
        }
    }


    /**
     * Sets the column span of the created GUI Component. Only applicable for
     * GUI Components that support HTML col/rowspan values (i.e. TD etc.).
     * <p>
     * <b>Warning:</b> The responsibility of having a value that is correct (in
     * relation to the number of columns used in the hosted grid etc.) is on the
     * caller.
     * 
     * @param pSpan
     *            The <code>int</code> value to set. Only values >0 are allowed.
     * 
     * @throws IllegalArgumentException
     *             if a value less than 1 was provided.
     */
    public void setSpan(int pSpan)
    {
        if (pSpan >= 1) {
            this._span = pSpan;
        }
        else {
            throw new IllegalArgumentException(
                "Not a valid cell span: " + pSpan);
        }
    }

}
