/*
 * Property-path column renderer that records each component it creates and repaints them in place
 * when a variable event arrives. createComponent adds every new component to a set. notify acts
 * only when the inherited mustBePaidHeedTo check accepts the event. It then walks the set, removes
 * components whose parent is null and calls specificRender on the rest with the element held in
 * their clerzk_value attribute. Subclasses supply the component itself through _createComponent.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.zkoss.zul.impl.XulElement;

public abstract class IndependentAbstractColPropertyRenderer<T extends XulElement> extends AbstractColPropertyRenderer<T> {

    private static final long serialVersionUID = 7308495333017181577L;
    /**
     * Only notify prunes this set, so a detached component stays here until the next accepted
     * event.
     */
    private Set<T> _createdSoFar = new HashSet<T>();

    public IndependentAbstractColPropertyRenderer(Container pContainer, RelativePath pPath) {
        super(pContainer, pPath);
    }

    public IndependentAbstractColPropertyRenderer(Container pContainer, URIRef... pProperties) {
        super(pContainer, pProperties);
    }

    public IndependentAbstractColPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath) {
        super(pLiteralRenderer, pContainer, pPath);
    }

    public IndependentAbstractColPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties) {
        super(pLiteralRenderer, pContainer, pProperties);
    }

    protected IndependentAbstractColPropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath) {
        super(pFormat, pContainer, pPath);
    }

    protected IndependentAbstractColPropertyRenderer(Format pFormat, Container pContainer, URIRef... pURIs) {
        super(pFormat, pContainer, pURIs);
    }

    @Override
    protected T createComponent(Element pValue) {
        T t = super.createComponent(pValue);
        _createdSoFar.add(t);
        return t;
    }

    /**
     * A rejected event leaves every component untouched. Removal goes through the iterator, which
     * lets the set shrink while it is walked without a ConcurrentModificationException.
     */
    public void notify(VarEvent pEvt) {
        if (this.mustBePaidHeedTo(pEvt)) {
            for (Iterator<T> i = _createdSoFar.iterator(); i.hasNext();) {
                T c = i.next();
                if (c.getParent() == null) {
                    i.remove();
                } else {
                    specificRender(c, (Element) c.getAttribute("clerzk_value"));
                }
            }
        }
    }

    /**
     * Redeclared abstract so each concrete subclass must build its own component type.
     */
    @Override
    protected abstract T _createComponent(Element pValue);

}
