package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

/**
 * This class wraps a {@link RelativePathRenderer} to make it implement a generic renderer.
 * 
 */
public class GenericPropertyRenderer implements GenericRenderer {

    private RelativePathRenderer _propertyRenderer;

    public GenericPropertyRenderer(LiteralRenderer pLiteralRenderer,Container pContainer, URIRef ... pProperties) {
        // Arguments are checked before the path renderer is built, so an error names the missing
        // argument. Only the array itself is checked, not its elements.
        _propertyRenderer = new RelativePathRenderer(checkNonNull(pLiteralRenderer,"literal renderer"),
                checkNonNull(pContainer, "container"),
                checkNonNull(pProperties,"properties"));
    }
    
    /**
     * Constructs a new instance which will use the renderer built according to the underlying session.
     * 
     * @param pContainer Where to look for the root resource or another container where to start
     * the property chain.
     * @param pProperties A property or a property path (it will be built as a valid path).
     * 
     * @see RelativePathRenderer
     * @see LocaleBasedLiteralRenderer#getSessionInstance() 
     */
    public GenericPropertyRenderer(Container pContainer, URIRef... pProperties) {
        // The session literal renderer is resolved once, at construction.
        this(LocaleBasedLiteralRenderer.getSessionInstance(),pContainer, pProperties);
    }

    public GenericPropertyRenderer(LiteralRenderer pLiteralRenderer,Container pContainer, RelativePath pPath) {
        _propertyRenderer = new RelativePathRenderer(checkNonNull(pLiteralRenderer,"literal renderer"),
                checkNonNull(pContainer, "container"),
                checkNonNull(pPath,"path"));
    }

    public GenericPropertyRenderer(Container pContainer, RelativePath pPath) {
        this(LocaleBasedLiteralRenderer.getSessionInstance(),pContainer, pPath);
    }

    @Override
    public Object render(Element pElement) {
        // Only one value of the path is used. The result is its Java value, not its text.
        return _propertyRenderer.getOneLiteralValue(pElement).getValue();
    }

    protected static <T> T checkNonNull(T pX,String pParamName) {
        if (pX == null) {
            throw new IllegalArgumentException("Null " + pParamName + " not allowed");
        }
        return pX;
    }
}
