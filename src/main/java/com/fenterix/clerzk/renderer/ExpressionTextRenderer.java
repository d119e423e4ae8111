package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A text renderer that is actually a wrapper for <b>java string expressions</b>.
 * Strings are built using format specifiers such as "%s" and
 * their values are set through <i>parameters</i>, each of which may
 * configure how its value is presented before it is put into the expression.
 * <p>Usage is very simple. Instantiate with the expression:
 * <blockquote><pre>
 *          ExpressionTextRenderer er = new ExpressionTextRenderer("Today is %1$s, %2$s");
 *          er.addParam(...);	// param 1
 *          er.addParam(...);	// param 2
 *          //etc...
 * </pre></blockquote>
 * 
 */
public class ExpressionTextRenderer implements TextRenderer {

    private static final Logger LOG = LoggerFactory.getLogger(ExpressionTextRenderer.class);

    private String _expr;
    private Locale _locale;
    private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
    /**
     * List order is argument order. The first added parameter is argument 1 (%1$...), the second
     * is argument 2, and so on.
     */
    private List<Param> _params = new ArrayList<Param>(3);
    private static final long serialVersionUID = 8753904617147351326L;

    /**
     * New instance specifying expression and locale.
     *
     * @param pExpr The expression that must follow {@link String#format(Locale, String, Object[]) format rules}.
     * @param pLocale The locale that is aimed.
     */
    public ExpressionTextRenderer(String pExpr, Locale pLocale) {
        // Both the expression and the locale are required; null fails here rather than at render
        // time.
        _expr = checkNonNull(pExpr);
        _locale = checkNonNull(pLocale);
    }

    /**
     * New instance with specific expression. The locale to use will be taken
     * from the component utilities.
     * @see ComponentUtils#getLocale() 
     *
     * @param pExpr The expression that must follow {@link String#format(Locale, String, Object[]) format rules}.
     */
    public ExpressionTextRenderer(String pExpr) {
        // The locale is read once, when the renderer is built. Later locale changes do not affect
        // this instance.
        this(pExpr, ComponentUtils.getLocale());
    }

    /**
     * Adds a new parameter for this expression. It represents a <b>PoJo property</b> that is going to be retrieved
     * from the model <em>once the expression is to be built</em> (the value of the property
     * will be looked up at the moment {@link #render(com.fenterix.sw.elements.Element) } is called).
     *
     * @param pCtn The container holding the model and its variable.
     * @param pPath The property path that will point at the desired PoJo property. No verification is done on the
     * POJO type compatibility with the expression format this renderer will have.
     * @see #setNullValueRepresentation(java.lang.String) 
     */
    public void addParam(Container pCtn, URIRef... pPath) {
        // With no format given, the default "%s" just turns the value into a string before it
        // reaches the main expression.
        addParam("%s",pCtn,new RelativePath(pPath));
    }
        /**
     * Adds a new parameter for this expression. It represents a <b>PoJo property</b> that is going to be retrieved
     * from the model <em>once the expression is to be built</em> (the value of the property
     * will be looked up at the moment {@link #render(com.fenterix.sw.elements.Element) } is called).
     *
     * @param pFormat The <i>format</i> for the specific parameter <b>once its value is retrieved and before it is used
     * in the main expression</b>. Something like pParamFormat=<code>"%1.3f"</code> for numeric params. Cannot be <code>null</code>,
     * but it MAY be a redundant format like <code>"%s"</code>.
     * @param pCtn The container holding the model and its variable.
     * @param pPath The property path that will point at the desired PoJo property. No verification is done on the
     * POJO type compatibility with the expression format this renderer will have.
     * @see #setNullValueRepresentation(java.lang.String) 
     */
    public void addParam(String pFormat, Container pCtn, URIRef... pPath) {
        addParam(pFormat, pCtn, new RelativePath(pPath));
    }

     /**
     * Adds a new parameter for this expression. It represents a <b>PoJo property</b> that is going to be retrieved
     * from the model <em>once the expression is to be built</em> (the value of the property
     * will be looked up at the moment {@link #render(com.fenterix.sw.elements.Element) } is called).
     *
     * @param pCtn The container holding the model and its variable.
     * @param pPath The property path that will point at the desired PoJo property. No verification is done on the
     * POJO type compatibility with the expression format this renderer will have.
     * @see #setNullValueRepresentation(java.lang.String) 
     */
    public void addParam(Container pCtn, RelativePath pPath) {
        addParam("%s",pCtn,pPath);
    }

    /**
     * Adds a new parameter for this expression. It represents a <b>PoJo property</b> that is going to be retrieved
     * from the model <em>once the expression is to be built</em> (the value of the property
     * will be looked up at the moment {@link #render(com.fenterix.sw.elements.Element) } is called).
     *
     * @param pFormat The <i>format</i> for the specific parameter <b>once its value is retrieved and before it is used
     * in the main expression</b>. Something like pParamFormat=<code>"%1.3f"</code> for numeric params. Cannot be <code>null</code>,
     * but it MAY be a redundant format like <code>"%s"</code>.
     * @param pCtn The container holding the model and its variable.
     * @param pPath The property path that will point at the desired PoJo property. No verification is done on the
     * POJO type compatibility with the expression format this renderer will have.
     * @see #setNullValueRepresentation(java.lang.String) 
     */
    public void addParam(String pFormat, Container pCtn, RelativePath pPath) {
        checkNonNull(pFormat);
        checkNonNull(pCtn);
        checkNonNull(pPath);

        // Parameters are only appended, so the order of addParam calls fixes each parameter's
        // position in the expression.
        _params.add(new PropertyParam(pFormat, pCtn, pPath));
    }

    /**
     * Adds a {@link Variable variable} as a parameter for this expression. Its value will
     * be substituted in the corresponding place within the expression.
     * 
     * @param pVar A valid variable. No verification is done on the POJO type compatibility with the
     * expression format this renderer will have.
     */
    public void addParam(Variable pVar) {
        addParam("%s", pVar);
    }

    /**
     * Adds a {@link Variable variable} as a parameter for this expression. Its value will
     * be substituted in the corresponding place within the expression.
     *
     * @param pFormat The <i>format</i> for the specific parameter <b>once its value is retrieved and before it is used
     * in the main expression</b>. Something like pParamFormat=<code>"%1.3f"</code> for numeric params. Cannot be <code>null</code>,
     * but it MAY be a redundant format like <code>"%s"</code>.
     *
     * @param pVar A valid variable. No verification is done on the POJO type compatibility with the
     * expression format this renderer will have.
     */
    public void addParam(String pFormat, Variable pVar) {
        checkNonNull(pVar);
        checkNonNull(pFormat);
        _params.add(new StandaloneParam(pFormat, pVar));
    }

    /**
     * Adds a {@link Variable variable} as a parameter for this expression, which depends
     * on a reference variable. This is useful for components that use <i>cell renderers</i>,
     * like a {@link org.zkoss.zul.Grid grid}.
     * <p/>
     * Each time the expression is rendered, the reference variable is first assigned with
     * the element being rendered, and then the value of the parameter variable is retrieved.
     *
     * @param pFormat The <i>format</i> for the specific parameter <b>once its value is retrieved and before it is used
     * in the main expression</b>. Something like pParamFormat=<code>"%1.3f"</code> for numeric params. Cannot be <code>null</code>,
     * but it MAY be a redundant format like <code>"%s"</code>.
     *
     * @param pToBeResolved A variable which relies on the reference to be resolved.
     * @param pRef A {@link Variable variable} to be populated with the {@link Element element}
     * being rendered.
     * 
     * @see #setNullValueRepresentation(java.lang.String) 
     * @see org.zkoss.zul.Grid 
     */
    public void addParam(String pFormat, Variable pToBeResolved, Variable<Element> pRef) {
        checkNonNull(pToBeResolved);
        checkNonNull(pFormat);
        checkNonNull(pRef);
        _params.add(new CursorDependentParam(pFormat, pToBeResolved, pRef));
    }

    /**
     * Sets the value used for the expression regarding a <code>null</code> parameter, i.e.
     * when a parameter has no value, this string will be the one to form the final expression.
     *
     * @param pNullValueRepresentation A string that will represent the null value in the expression passed
     * in the constructor. It can't be <code>null</code>.
     * @see #getNullValueRepresentation() 
     */
    public void setNullValueRepresentation(String pNullValueRepresentation) {
        // Null is rejected; a missing value must always render as some string.
        _nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }

    /**
     * Gets the current value used for <code>null</code> parameters in results of this renderer.
     * @return The null value representation.
     * @see #setNullValueRepresentation(java.lang.String)
     */
    public String getNullValueRepresentation() {
        return _nullValueRepresentation;
    }

    @Override
    public String render(Element pElement) {
        // Arguments are built first. Nulls are then patched in the expression, not in the argument
        // array.
        return format(getArgs(pElement));
    }

    /** Build the argument array for calling the String.format method.
     * Each parameter value is retrieved, formatted according to the param's format and
     * then put in the given position at the result.
     * 
     * @param pElement The {@link Element} being rendered.
     * 
     * @return The <code>Object</code> arguments array.
     */
    private Object[] getArgs(Element pElement) {
        // There is one slot per parameter. Slot i feeds the specifiers indexed i + 1 in the
        // expression.
        Object[] args = new Object[_params.size()];
        for (int i = 0; i < args.length; i++) {
            Param param = _params.get(i);
            // The reference must hold the element being rendered before the parameter value is
            // read. Otherwise the value would come from the previous element.
            if (param instanceof CursorDependentParam) {
                ((CursorDependentParam) param).getReference().setValue(pElement);
            }
            args[i] = param.toJava(pElement);
            // Null values skip the per-parameter format and stay null, so format() can find them
            // and put the null representation in their place.
            if (args[i] != null) {
                // Formatted in _locale. After it, every non-null argument is a String, so the main
                // expression's specifiers act on that text.
                args[i] = String.format(_locale, _params.get(i).getFormat(), args[i]);
            }
        }
        return args;
    }

    /** Formats the string described in this class <code>_expr</code> field, with the given arguments.
     *
     * @param pArgs The objects to substitute in the original <code>_expr</code>. Indexed specifiers of
     * <code>null</code> arguments are replaced by the null value representation before formatting.
     * If that replacement fails, the original expression is used.
     * @return The expression once replaced its parameters by their values.
     */
    private String format(Object[] pArgs) {
        // The expression is patched on a local copy, so _expr stays intact and the renderer can be
        // reused.
        String expr = _expr;

        // Fixes the expression with null parameters
        for (int i = 0; i < pArgs.length; i++) {
            Object o = pArgs[i];
            if (o == null) {
                try {
                    // The pattern index is 1-based. Only indexed specifiers are patched; an
                    // unindexed %s with a null argument is left to String.format.
                    Matcher m = buildPatternForIndex(i + 1).matcher(expr);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        // Quoted, so "$" or "\" in the null representation are plain text.
                        m.appendReplacement(sb, Matcher.quoteReplacement(getNullValueRepresentation()));
                    }
                    m.appendTail(sb);
                    expr = sb.toString();
                } catch (Exception e) {
                    LOG.warn(e.getMessage(), e);
                    // On any failure all patches are dropped, including those made for earlier
                    // nulls, and no further nulls are patched.
                    expr = _expr;
                    break;
                }
            }
        }

        // Arguments the expression never references are ignored by String.format.
        return String.format(_locale, expr, pArgs);
    }

    /** Returns a {@link Pattern} which helps to find each one of the occurrences of an indexed parameter
     * in the original expression.
     *
     * @param pIndex The (1-based) index of the parameter.
     * @return The built pattern.
     */
    private static Pattern buildPatternForIndex(int pIndex) {
        // Example: index 2 gives %2\$[-#+ 0,(]*[0-9]*([tT][a-zA-Z]|[a-zA-Z%]), which matches "%2$s",
        // "%2$-10s" and "%2$tY", and leaves the "kg" of "%2$skg". It does not match "%12$s",
        // because "$" must directly follow the index.
        StringBuilder sb = new StringBuilder();
        sb.append('%').append(pIndex).append('\\').append('$');
        sb.append("[-#+ 0,(]*[0-9]*([tT][a-zA-Z]|[a-zA-Z%])"); //Matches every formatting specifier directive (one only)
        return Pattern.compile(sb.toString());
    }

    /**
     * Returns its argument so it can be used inline in assignments. Null throws
     * IllegalArgumentException.
     */
    protected static <T> T checkNonNull(T pX) {
        if (pX == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pX;
    }
}
