package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEventType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.FormatLiteralRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.clerzk.renderer.RelativePathRenderer;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;
import java.util.Iterator;

import org.zkoss.zul.impl.XulElement;

/**
 * Class for {@link ColRenderer} whose content is the value of a <code>Model</code>
 * property.
 * <p>
 * The value is resolved along a path of properties from the rendered
 * <code>Element</code> by a {@link RelativePathRenderer}, which also renders
 * it with its {@link LiteralRenderer}.
 * 
 * @param <T> The type of the rendered component.
 */
public abstract class AbstractColPropertyRenderer<T extends XulElement>
    extends AbstractColRenderer<T>
    implements VarListener
{

    /** <code>DatatypeMappings</code> singleton usage instance */
    protected static final DatatypeMappings DTM = DatatypeMappings.getInstance();

    private static final long serialVersionUID = -1554114018431100651L;
    /**
     * Holds the path and the literal renderer; getPath and getLiteralRenderer read them from here.
     */
    protected RelativePathRenderer _propertyRenderer;


    /**
     * Creates a new <code>ColRenderer</code> whose content is the value of
     * the specified property or chain of properties.
     * 
     * @param pLiteralRenderer The <code>LiteralRenderer</code> to use to render
     *                         values into <code>String</code> and to adapt
     *                         their style.
     * @param pContainer  The <code>Container</code> from which to collect
     *                    values.
     * @param pProperties The path of properties to lookup.
     */
    public AbstractColPropertyRenderer(
        LiteralRenderer pLiteralRenderer, Container pContainer,
        URIRef... pProperties)
    {
        this._propertyRenderer =
            new RelativePathRenderer(pLiteralRenderer, pContainer, pProperties);
        // Listening to the path renderer routes its events to notify, which refreshes this
        // column's visible cells.
        _propertyRenderer.attach(this);
    }


    /**
     * Creates a new <code>ColRenderer</code> whose content is the value of
     * the specified property or chain of properties, rendered with the
     * session's locale based <code>LiteralRenderer</code>.
     * 
     * @param pCtn        The <code>Container</code> from which to collect
     *                    values.
     * @param pProperties The path of properties to lookup.
     */
    public AbstractColPropertyRenderer(
        Container pCtn, URIRef... pProperties)
    {
        // The session renderer is looked up once, at construction.
        this(LocaleBasedLiteralRenderer.getSessionInstance(), pCtn, pProperties);
    }


    /**
     * Creates a new <code>ColRenderer</code> whose content is the value of
     * the specified property or chain of properties, rendered with the
     * provided <code>Format</code>.
     * 
     * @param pFormat   The <code>Format</code> to use to render the property
     *                  value into a <code>String</code>.
     *                  Must not be <code>null</code>.
     * @param pContainer  The <code>Container</code> from which to collect
     *              values.
     * @param pProperties  The path of properties to lookup.
     *
     * @throws IllegalArgumentException If pFormat is <code>null</code>.
     */
    public AbstractColPropertyRenderer(
        Format pFormat, Container pContainer, URIRef... pProperties)
    {
        // checkNonNull runs before FormatLiteralRenderer is built, so a null Format raises
        // IllegalArgumentException.
        this(
            new FormatLiteralRenderer(checkNonNull(pFormat)), pContainer,
            pProperties);
    }


    /**
     * Creates a new <code>ColRenderer</code> whose content is the value of
     * the specified path.
     * 
     * @param pLiteralRenderer The <code>LiteralRenderer</code> to use to render
     *                         values into <code>String</code> and to adapt
     *                         their style.
     * @param pContainer   The <code>Container</code> from which to collect
     *                     values.
     * @param pPath   The path to lookup into the <code>Model</code>.
     */
    public AbstractColPropertyRenderer(
        LiteralRenderer pLiteralRenderer,
        Container pContainer,
        RelativePath pPath)
    {
        this._propertyRenderer =
            new RelativePathRenderer(pLiteralRenderer, pContainer, pPath);
        // Same attachment as in the URIRef constructor, so both kinds of path are followed alike.
        _propertyRenderer.attach(this);
    }


    /**
     * Creates a new <code>ColRenderer</code> whose content is the value of
     * the specified path, rendered with the session's locale based
     * <code>LiteralRenderer</code>.
     * 
     * @param pCtn   The <code>Container</code> from which to collect values.
     * @param pPath  The path to lookup into the <code>Model</code>.
     */
    public AbstractColPropertyRenderer(
        Container pCtn, RelativePath pPath)
    {
        this(LocaleBasedLiteralRenderer.getSessionInstance(), pCtn, pPath);
    }


    /**
     * Creates a new <code>ColRenderer</code> whose content is the value of
     * the specified path, rendered with the provided <code>Format</code>.
     * 
     * @param pFormat   The <code>Format</code> to use to render the property
     *                  value into a <code>String</code>.
     *                  Must not be <code>null</code>.
     * @param pCtn   The <code>Container</code> from which to collect
     *              values.
     * @param pPath  The path to lookup into the <code>Model</code>.
     * 
     * @throws IllegalArgumentException If pFormat is <code>null</code>.
     */
    public AbstractColPropertyRenderer(
        Format pFormat, Container pCtn, RelativePath pPath)
    {
        this(
            new FormatLiteralRenderer(checkNonNull(pFormat)), pCtn, pPath);
    }



    /**
     * Returns the {@link LiteralValue} for the component.
     * The attached {@link LiteralRenderer} is being used in order to calculate
     * the actual output.
     * 
     */
    @Override
    public LiteralValue getLiteralValue(
        Element pElement)
    {
        // pElement is the starting point of the path. Resolution and rendering are left entirely
        // to the path renderer.
        return this._propertyRenderer.getOneLiteralValue(pElement);
    }


    /**
     * Allows access to the {@link RelativePathRenderer} administrating this
     * {@link ColRenderer}'s Properties.
     * 
     * @return The underlying Property Renderer.
     */
    protected RelativePathRenderer getPropertyRenderer()
    {
        return _propertyRenderer;
    }


    /**
     * Allows access to the used {@link RelativePath}.
     * 
     * @return A Path.
     */
    protected RelativePath getPath()
    {
        return this._propertyRenderer.getPath();
    }


    /**
     * Allows access to the {@link LiteralRenderer} used to render this
     * {@link ColRenderer}'s component's output.
     * 
     * @return The underlying <code>LiteralRenderer</code>.
     */
    protected LiteralRenderer getLiteralRenderer()
    {
        return this._propertyRenderer.getLiteralRenderer();
    }


    /**
     * Checks the provided {@link VarEvent} whether it has to impact this
     * {@link ColRenderer}'s content.
     * <p>
     * If the provided event is a {@link TripleChangeEvent TripleChangeEvent}
     * with an added or removed {@link Triple} whose predicate is contained in
     * {@link #getPath()}, <code>true</code> is returned.
     * <p>
     * If the provided event is not a <code>TripleChangeEvent</code>,
     * <code>true</code> is returned only for value changes.
     * 
     * @param event
     *            A <code>VarEvent</code> fired recently by the
     *            <code>Model</code>.
     * 
     * @return <code>true</code> if the provided event applies to this
     *         property.
     */
    protected boolean mustBePaidHeedTo(VarEvent event)
    {
        // Only predicates are compared, whatever the subject. For a path of two properties, author
        // then name, an added triple with predicate name gives true, while one with predicate
        // title gives false.
        boolean result = false;

        // Stop checking the added triples once one applies.
        if (event instanceof TripleChangeEvent) {
            TripleChangeEvent tce = (TripleChangeEvent)event;
            // The !result condition stops at the first matching triple. Removed triples are
            // scanned only if no added triple matched.
            for (Iterator iterator = tce.getAddedTriples().iterator(); !result
                && iterator.hasNext();) {
                Triple t = (Triple)iterator.next();
                result = this.getPath().contains(t.getPredicate());
            }
            // Removed triples are only checked if no added triple applies.
            for (Iterator iterator = tce.getRemovedTriples().iterator(); !result
                && iterator.hasNext();) {
                Triple t = (Triple)iterator.next();
                result = this.getPath().contains(t.getPredicate());
            }
        }
        else if (event.getVarEventType() == VarEventType.VALUE_CHANGE) {
            // Value changes always apply.
            result = true;
        }

        // A non-triple event that is not a VALUE_CHANGE gives false.
        return result;
    }

}
