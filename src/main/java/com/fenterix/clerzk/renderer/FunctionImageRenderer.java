package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zul.Image;
import org.zkoss.zul.impl.LabelImageElement;

/**This implementation of the {@link ImageRenderer} resolves the image through a
 * function, evaluated for each rendered value.
 * <p/>
 * The most typical use case is a Grid or a ListBox: the reference variable is set to
 * the value being rendered and then the function is evaluated to obtain the image.
 */
public class FunctionImageRenderer implements ImageRenderer {

    /**
     * One mappings instance is shared by all renderers. It converts literal results to Java values
     * for the image literal renderer.
     */
    protected static DatatypeMappings DTM = DatatypeMappings.getInstance();

    private ImageLiteralRenderer _renderer;
    private Variable<Element> _reference;
    private Function _imageFunction;
    private static final long serialVersionUID = -2204065699203379701L;

    /** Builds a renderer which indicates the {@link Function function} to be used when the component
     * is going to be rendered, along with the reference variable to point at the current
     * object, and the specific {@link ImageLiteralRenderer designed image renderer} which
     * will also be used.
     *
     * @param pRenderer One of the most classic image renderers extending the {@link ImageLiteralRenderer}
     * base class. This object may be <code>null</code>.
     *
     * @param pReference The reference variable.
     * @param pImageFunction An image renderer generalist function (i.e. one returning a literal).
     */
    public FunctionImageRenderer(ImageLiteralRenderer pRenderer,Variable<Element> pReference,Function pImageFunction) {
        // May be null. In that case the raw function result is used directly as the image source.
        _renderer = pRenderer;
        // May be null. The function is then evaluated without assigning any reference.
        _reference =  pReference;
        _imageFunction = checkNonNull(pImageFunction);
        // The reference changes between calls, so each call must get a fresh evaluation rather
        // than an earlier result.
        _imageFunction.setAlwaysReevaluate(true);
    }

    /** Constructs an instance without an image literal renderer; the function result is used directly as the image.
     * @param pReference The reference variable.
     * @param pImageFunction An image renderer generalist function (i.e. one returning a literal).
     */
    public FunctionImageRenderer(Variable<Element> pReference,Function pImageFunction) {
        this(null, pReference, pImageFunction);
    }

    @Override
    public void renderHover(Image pElement, Object pValue) {
        // pValue must be an Element or null; any other type fails with ClassCastException.
        Object o = resolve((Element)pValue);
        // Without a renderer, a null result leaves the component unchanged. Literals give their
        // lexical value, and other objects give String.valueOf.
        if (_renderer == null) {
            if (o != null) {
                String src;
                if (o instanceof Literal) {
                    src = ((Literal)o).getValue();
                }
                else src = String.valueOf(o);
                pElement.setHover(src);
            }            
            return;
        }
        
        // Non-literal results reach the renderer as null, so its null value is applied.
        Object actualRenderizableValue = (o != null && o instanceof Literal) ? DTM.toJava((Literal)o) : null;
        _renderer.renderHover(pElement, actualRenderizableValue);
    }

    @Override
    public void renderImage(Image pElement, Object pValue) {
        Object o = resolve((Element)pValue);
        if (_renderer == null) {
            if (o != null) {
                String src;
                if (o instanceof Literal) {
                    src = ((Literal)o).getValue();
                }
                else src = String.valueOf(o);
                pElement.setSrc(src);
            }
            return;
        }
        
        Object actualRenderizableValue = (o != null && o instanceof Literal) ? DTM.toJava((Literal)o) : null;
        _renderer.renderImage(pElement, actualRenderizableValue);
    }

    @Override
    public void renderHover(LabelImageElement pElement, Object pValue) {
        Object o = resolve((Element)pValue);
        if (_renderer == null) {
            if (o != null) {
                String src;
                if (o instanceof Literal) {
                    src = ((Literal)o).getValue();
                }
                else src = String.valueOf(o);
                pElement.setHoverImage(src);
            }            
            return;
        }
        Object actualRenderizableValue = (o != null && o instanceof Literal) ? DTM.toJava((Literal)o) : null;
        _renderer.renderHover(pElement, actualRenderizableValue);
    }

    @Override
    public void renderImage(LabelImageElement pElement, Object pValue) {
        Object o = resolve((Element)pValue);
        if (_renderer == null) {
            if (o != null) {
                String src;
                if (o instanceof Literal) {
                    src = ((Literal)o).getValue();
                }
                else src = String.valueOf(o);
                pElement.setImage(src);
            }            
            return;
        }
        
        Object actualRenderizableValue = (o != null && o instanceof Literal) ? DTM.toJava((Literal)o) : null;
        _renderer.renderImage(pElement, actualRenderizableValue);
    }

    private Object resolve(Element pValue) {
        Element before = null;
        if (_reference != null) {
            // The reference passes through null before taking the new element, so it changes even
            // when the element is the same as on the previous call. The earlier value is given
            // back after the read.
            before = _reference.getValue();
            _reference.setValue(null);
            _reference.setValue(pValue);
        }
        Object ret = _imageFunction.getValue();
        if (_reference != null) {
            _reference.setValue(before);
        }
        return ret;
    }

    protected static <T> T checkNonNull(T pX) {
        if (pX == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pX;
    }
}
