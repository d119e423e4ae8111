package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RoLiteralValue;
import com.fenterix.clerk.pfe.api.var.RwLiteralValue;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import java.text.Format;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * It renders literals through a {@link Format format}
 * instance properly configured (and logging its errors). Undefined
 * values are represented through the null representation.
 * <p>Only literals with a datatype are formatted; if formatting fails,
 * the lexical value of the literal is used instead. Non-literal elements
 * are rendered through their string representation.
 * 
 * @see AbstractLiteralRenderer
 */
public class FormatLiteralRenderer extends AbstractLiteralRenderer {

    private static Logger LOG = LoggerFactory.getLogger(FormatLiteralRenderer.class);

    private Format _format;
    private static final long serialVersionUID = 3019915546236920821L;

    /** Constructs an instance with a format compatible with the object to be rendered.
     *
     * @param pFormat The specific format convenient to the java model of
     * the property to be rendered.
     */
    public FormatLiteralRenderer(Format pFormat) {
        _format = checkNonNull(pFormat);
    }

    /** Constructs an instance with the same contracts as its similar implementation but
     * setting a <code>null</code> representation at time of construction.
     *
     * @param pFormat The specific format convenient to the java model of
     * the property to be rendered.
     * @param pNullRepresentation A String which represents what <code>null</code> values should be represented with.
     *
     * @see #FormatLiteralRenderer(java.text.Format)
     */
    public FormatLiteralRenderer(Format pFormat, String pNullRepresentation) {
        this(pFormat);
        // This runs after this(pFormat), so the format is checked first. The given text replaces
        // the inherited null representation.
        _nullRepresentation = new RoLiteralValue(checkNonNull(pNullRepresentation),null);
    }

    @Override
    public Object clone() {
        FormatLiteralRenderer flr = (FormatLiteralRenderer)super.clone();
        // java.text.Format instances are not synchronized. The clone gets its own copy instead of
        // sharing the original's.
        flr._format = (Format)_format.clone();
        return flr;
    }

    @Override
    public LiteralValue render(Element pPropValue) {
        // A null element always returns the same shared null-representation instance, not a new
        // value.
        if (pPropValue == null) {
            return _nullRepresentation;
        }

        RwLiteralValue lv = new RwLiteralValue();

        if (pPropValue.isLiteral()) {
            Literal l = pPropValue.asLiteral();
            Object o = LiteralUtils.toJava(l);
            // A literal without a datatype shows its lexical value.
            if (l.hasDatatype()) {
                try {
                    lv.setLiteral(_format.format(o));
                    lv.setValue(o);
                } catch (Exception e) {
                    LOG.warn(e.getMessage(), e);
                    lv.setLiteral(l.getValue());
                    lv.setValue(o);
                }
            } else {
                lv.setLiteral(l.getValue());
            }
        } else {
            // For non-literals both the text and the value come from the element itself.
            lv.setLiteral(pPropValue.toString());
            lv.setValue(pPropValue);
        }
        return lv;
    }
}
