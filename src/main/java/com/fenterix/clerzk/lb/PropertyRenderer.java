package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.AbstractPropertyRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

import org.zkoss.zul.Listcell;

/**
 * Renders the object value corresponding to a path.
 */
public class PropertyRenderer
        extends AbstractPropertyRenderer<Listcell>
        implements CellRenderer {

    /** A cell may hold column span (default value is 1). */
    protected int _span = 1;

    /**
     * Contructor.
     *
     * @param pLiteralRenderer the (literal) label renderer
     * @param pContainer the object container
     * @param pProperties the sequence of properties
     */
    public PropertyRenderer(LiteralRenderer pLiteralRenderer,
                            Container pContainer, URIRef... pProperties) {
        super(pLiteralRenderer, pContainer, pProperties);
    }

    /**
     * Contruct a new instance using a {@link LocaleBasedLiteralRenderer}.
     *
     * @param pContainer the container object
     * @param pProperties the property list leading to the value
     * @see LocaleBasedLiteralRenderer
     */
    public PropertyRenderer(Container pContainer, URIRef... pProperties) {
        // The literal renderer is fetched once, when this renderer is constructed.
        this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer,
             pProperties);
    }

    /**
     * Contructor.
     *
     * @param pContainer the object container
     * @param pPath the path leading to the property value
     */
    public PropertyRenderer(Container pContainer, RelativePath pPath) {
        super(pContainer, pPath);
    }

    /**
     * Instantiates a new property renderer.
     *
     * @param pLiteralRenderer the literal renderer
     * @param pContainer the container
     * @param pPath the path
     */
    public PropertyRenderer(LiteralRenderer pLiteralRenderer,
                            Container pContainer, RelativePath pPath) {
        super(pLiteralRenderer, pContainer, pPath);
    }

    /**
     * Instantiates a new property renderer.
     *
     * @param pFormat the format
     * @param pContainer the container
     * @param pPath the path
     */
    public PropertyRenderer(Format pFormat, Container pContainer,
                            RelativePath pPath) {
        super(pFormat, pContainer, pPath);
    }

    /**
     * Contruct a new instance using a {@link java.text.Format}.
     *
     * @param pFormat the format
     * @param pContainer the container object
     * @param pProperties the property list leading to the value
     */
    public PropertyRenderer(Format pFormat, Container pContainer,
                            URIRef... pProperties) {
        super(pFormat, pContainer, pProperties);
    }

    /**
     * Sets the span column.
     *
     * @param pSpan the cell span: a value of 1 means the cell size is 1
     *        COLUMN.
     */
    @Override
    public void setSpan(int pSpan) {
        // Span must be at least 1; 0 or a negative value throws and the previous span is kept.
        if (pSpan < 1) {
            throw new IllegalArgumentException("Not a valid cell span: " +
                                               pSpan);
        }

        _span = pSpan;
    }

    /**
     * Creates the cell used to render the given element.
     *
     * @param pE the element to be rendered
     * @return the zk component representing the given element
     */
    @Override
    protected Listcell createComponent(Element pE) {
        Listcell listcell = new Listcell();
        // The span is read when each cell is created, so setSpan affects only cells rendered
        // afterwards.
        listcell.setSpan(_span);
        return listcell;
    }

    /**
     * @see AbstractPropertyRenderer#renderValue()
     */
    @Override
    protected boolean renderValue() {
        // Always true, so the property value itself is rendered.
        return true;
    }
}
