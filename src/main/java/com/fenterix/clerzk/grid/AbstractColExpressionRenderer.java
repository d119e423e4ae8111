package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RwLiteralValue;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.util.ComponentUtils;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zul.impl.XulElement;

/**
 * Base class for grid cell renderers that use a {@link String#format(String,
 * Object[]) formatter} string, where the floating parameters are supplied
 * by the added params.
 * <p>
 * For example:
 * <pre>
 * AbstractColExpressionRenderer renderer = new ButtonExpressionRenderer(
 *     "The movie %s was released in %s");
 * renderer.addParam(ct, TITLE);
 * renderer.addParam(ct, YEAR_RELEASED);
 * </pre>
 * <p>
 * The dollar-index for addressing parameters (with
 * <code>"&#37;1$s"</code> for
 * the first parameter and <code>"&#37;2$s"</code> for the second one) is
 * supported in conjunction with default conversions. For instance:
 * <pre>
 * AbstractColExpressionRenderer renderer =
 *     new ButtonExpressionRenderer("%1$s beats %1$s");
 * renderer.addParam(ct, VISITOR_COUNT);
 * </pre>
 * <p>
 * Dollar-indexed references to a parameter whose value is <code>null</code>
 * are replaced with the {@link #getNullValueRepresentation() null value
 * representation}.
 * </p>
 * 
 * @param <T> The type of the rendered component.
 */
public abstract class AbstractColExpressionRenderer<T extends XulElement>
    extends AbstractColRenderer<T>
    implements ColRenderer<T>, VarListener
{

    /**
     * Logger instance.
     */
    private static final Logger LOG =
        LoggerFactory.getLogger(AbstractColExpressionRenderer.class);

    /**
     * Shared by all instances. PropertyParam uses it to turn typed literals into Java objects.
     */
    private static DatatypeMappings DTM =
        DatatypeMappings.getInstance();


    private static final long serialVersionUID = 2282809866848790499L;
    private String _expr;
    private Locale _locale;
    private String _nullValueRepresentation;
    /**
     * Params in insertion order. Position i feeds dollar index i+1, so the first added param is
     * addressed as %1$s.
     */
    private List<Param> _params;


    /**
     * Creates a new <code>ColRenderer</code> that formats values according to
     * the specified <code>String.format</code> expression, using the locale
     * of the current component context.
     * <p>
     * Parameters to inject in <code>%s</code>-like marks are added with the
     * <code>addParam(...)</code> methods.
     * 
     * @param pExpr The format <code>String</code>.
     *              Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pExpr is <code>null</code>.
     */
    protected AbstractColExpressionRenderer(String pExpr)
    {
        // The locale is read once, at construction. Later locale changes in the component context
        // do not affect this renderer.
        this(pExpr, ComponentUtils.getLocale());
    }


    /**
     * Creates a new <code>ColRenderer</code> that formats values according to
     * the specified <code>String.format</code> expression in the specified
     * <code>Locale</code>.
     * <p>
     * Parameters to inject in <code>%s</code>-like marks are added with the
     * <code>addParam(...)</code> methods.
     * 
     * @param pExpression The format <code>String</code>.
     *                    Must not be <code>null</code>.
     * @param pLocale     The <code>Locale</code> in which to render values.
     *                    Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pExpression or pLocale is
     *                                  <code>null</code>.
     */
    protected AbstractColExpressionRenderer(String pExpression, Locale pLocale)
    {
        // 3 is only the initial capacity; any number of params can be added.
        this._params = new ArrayList<Param>(3);
        // Starts from the default representation, so getNullValueRepresentation never returns
        // null.
        this._nullValueRepresentation =
            DefaultNullValueRepresentation.rawValue();
        this._expr = checkNonNull(pExpression);
        this._locale = checkNonNull(pLocale);
    }


    // ======================== Params injectors

    /**
     * Adds a parameter whose value is resolved from the provided
     * <code>Container</code> along the provided property path, formatted
     * with <code>"%s"</code>.
     * <p>
     * This renderer is attached as a {@link VarListener} to the container.
     * 
     * @param pCtn  A <code>Container</code>. Must not be <code>null</code>.
     * @param pPath The properties of the path to resolve.
     * 
     * @throws IllegalArgumentException If pCtn is <code>null</code>.
     */
    public void addParam(Container pCtn, URIRef... pPath)
    {
        addParam("%s", pCtn, new RelativePath(pPath));
    }


    /**
     * Adds a parameter whose value is resolved from the provided
     * <code>Container</code> along the provided property path, formatted
     * with the provided format.
     * <p>
     * This renderer is attached as a {@link VarListener} to the container.
     * 
     * @param pFormat The format of the value. Must not be <code>null</code>.
     * @param pCtn    A <code>Container</code>. Must not be <code>null</code>.
     * @param pPath   The properties of the path to resolve.
     * 
     * @throws IllegalArgumentException If pFormat or pCtn is
     *                                  <code>null</code>.
     */
    public void addParam(String pFormat, Container pCtn, URIRef... pPath)
    {
        addParam(pFormat, pCtn, new RelativePath(pPath));
    }


    /**
     * Adds a parameter whose value is resolved from the provided
     * <code>Container</code> along the provided path, formatted with
     * <code>"%s"</code>.
     * <p>
     * This renderer is attached as a {@link VarListener} to the container.
     * 
     * @param pCtn  A <code>Container</code>. Must not be <code>null</code>.
     * @param pPath The path to resolve. Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pCtn or pPath is <code>null</code>.
     */
    public void addParam(Container pCtn, RelativePath pPath)
    {
        addParam("%s", pCtn, pPath);
    }


    /**
     * Adds a parameter whose value is resolved from the provided
     * <code>Container</code> along the provided path, formatted with the
     * provided format.
     * <p>
     * This renderer is attached as a {@link VarListener} to the container.
     * 
     * @param pFormat The format of the value. Must not be <code>null</code>.
     * @param pCtn    A <code>Container</code>. Must not be <code>null</code>.
     * @param pPath   The path to resolve. Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pFormat, pCtn or pPath is
     *                                  <code>null</code>.
     */
    public void addParam(String pFormat, Container pCtn, RelativePath pPath)
    {
        // All checks run before attaching, so a rejected call neither registers a listener nor
        // adds a param.
        checkNonNull(pFormat);
        checkNonNull(pCtn);
        checkNonNull(pPath);
        // Attaching makes container changes reach notify, which refreshes this column's visible
        // cells.
        pCtn.attach(this);
        _params.add(new PropertyParam(pFormat, pCtn, pPath));
    }


    /**
     * Adds a parameter whose value is the value of the provided
     * <code>Variable</code>, formatted with <code>"%s"</code>.
     * <p>
     * This renderer is attached as a {@link VarListener} to the variable.
     * 
     * @param pVar A <code>Variable</code>. Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pVar is <code>null</code>.
     */
    public void addParam(Variable pVar)
    {
        addParam("%s", pVar);
    }


    /**
     * Adds a parameter whose value is the value of the provided
     * <code>Variable</code>, formatted with the provided format.
     * <p>
     * This renderer is attached as a {@link VarListener} to the variable.
     * 
     * @param pFormat The format of the value. Must not be <code>null</code>.
     * @param pVar    A <code>Variable</code>. Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pFormat or pVar is
     *                                  <code>null</code>.
     */
    public void addParam(String pFormat, Variable pVar)
    {
        checkNonNull(pVar);
        checkNonNull(pFormat);
        // Attached before the param is added, so changes of the variable refresh the column.
        pVar.attach(this);
        _params.add(new StandaloneParam(pFormat, pVar));
    }


    /**
     * Adds a parameter whose value is the value of the provided
     * <code>Variable</code>, formatted with the provided format. Before the
     * value is read, the provided reference is set to the rendered
     * <code>Element</code>.
     * <p>
     * This renderer is attached as a {@link VarListener} to the variable.
     * 
     * @param pFormat The format of the value. Must not be <code>null</code>.
     * @param pVar    A <code>Variable</code>. Must not be <code>null</code>.
     * @param pRef    The reference to set. Must not be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pFormat, pVar or pRef is
     *                                  <code>null</code>.
     */
    public void addParam(
        String pFormat, Variable pVar, Variable<Element> pRef)
    {
        checkNonNull(pVar);
        checkNonNull(pFormat);
        checkNonNull(pRef);
        pVar.attach(this);
        // Only pVar is listened to. A change of pRef alone triggers no refresh, and pRef is only
        // written during getArgs.
        _params.add(new CursorDependentParam(pFormat, pVar, pRef));
    }


    /**
     * Changes the <code>String</code> representation of a null value.
     * 
     * @param pNullValueRepresentation
     *            A <code>String</code>, cannot be <code>null</code>.
     * 
     * @throws IllegalArgumentException If pNullValueRepresentation is
     *                                  <code>null</code>.
     */
    public void setNullValueRepresentation(String pNullValueRepresentation)
    {
        // Takes effect at the next formatting. Cells already rendered keep their text until they
        // are rendered again.
        this._nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }


    /**
     * Accesses the <code>String</code> representation of a null value.
     * 
     * @return A <code>String</code>, never <code>null</code>.
     */
    public String getNullValueRepresentation()
    {
        return _nullValueRepresentation;
    }


    /**
     * Returns the <code>LiteralValue</code> used by this renderer to update
     * its cells contents, computed by formatting the expression with the
     * values of the params for the provided <code>Element</code>.
     * <p>
     * This renderer is inactive while the value is computed.
     *
     * @return A <code>LiteralValue</code>, never <code>null</code>.
     */
    @Override
    public LiteralValue getLiteralValue(Element pValue)
    {
        try {
            // While the params are read and cursor references are set, isActive reports false.
            this._active = false;

            // Compute the formatting argument list.
            String formatted = format(getArgs(pValue));

            // The formatted text is passed as both constructor arguments.
            return new RwLiteralValue(formatted, formatted);
        }
        finally {
            // Sets true even when formatting throws, whatever the flag was before the call.
            this._active = true;
        }
    }


    // ======================== Internal helpers

    /**
     * Sets the cursor reference <code>Var</code> (if present), then collects
     * and arranges all the provided injectables according to their index to
     * feed the final <code>String.format(...)</code> call. <code>null</code>
     * values are kept as <code>null</code>.
     *
     * @param pElement The <code>Element</code> from which to extract the
     *                 <code>Literal</code>s.
     */
    private Object[] getArgs(Element pElement)
    {
        // One slot per param, in insertion order. With no params the array is empty and the
        // expression is formatted without arguments.
        Object[] args = new Object[this._params.size()];

        // Collect the values, together with the rendering format strings.
        for (int i = 0; i < args.length; i++) {
            Param param = this._params.get(i);
            // If the `param` is cursor dependent, set the reference value
            // to the provided `Element`.
            if (param instanceof CursorDependentParam) {
                ((CursorDependentParam)param).getReference().setValue(pElement);
            }
            // For a cursor dependent param the reference now holds pElement, so toJava reads the
            // value for this row. The reference stays on pElement after the call.
            args[i] = param.toJava(pElement);

            // If there is a value, format it before computing the
            // expression's value. If there is no value, keep null.
            if (args[i] != null) {
                // Each value is pre-formatted with its own param format, so the expression only
                // ever receives Strings or null. For example, "%.2f" applied to 3.14159 gives
                // "3.14" in a renderer locale using a dot. A value that does not fit its format,
                // such as a String under "%d", throws IllegalFormatConversionException.
                args[i] = String.format(this._locale, this._params.get(i).getFormat(), args[i]);
            }
        }

        return args;
    }


    /**
     * Formats the expression using the provided argument list. For each
     * <code>null</code> argument, its dollar-indexed references in the
     * expression are replaced with the 'null value representation'.
     */
    private String format(Object[] pArgs)
    {
        // Works on a local copy. _expr is never modified, so each call starts from the original
        // expression.
        String expr = this._expr;
        for (int i = 0; i < pArgs.length; i++) {
            Object arg = pArgs[i];
            // Only null args are rewritten. Their dollar-indexed marks are replaced by the null
            // representation before String.format runs. A plain "%s" mark is not matched and
            // receives null, which String.format prints as "null".
            if (arg == null) {
                try {
                    // Array index i maps to dollar index i+1; args[0] is addressed by "%1$...".
                    Pattern p = buildPatternForIndex(i+1);
                    Matcher m = p.matcher(expr);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        // Quoted, so '$' and '\' in the null representation are plain text.
                        m.appendReplacement(sb, Matcher.quoteReplacement(getNullValueRepresentation()));
                    }
                    m.appendTail(sb);
                    expr = sb.toString();
                }
                catch(Exception e) {
                    // On any failure, every replacement made so far is discarded. The original
                    // expression is used, and the remaining null args are not rewritten.
                    LOG.warn(e.getMessage(), e);

                    // Restore original value.
                    expr = this._expr;
                    break;
                }
            }
        }
        
        // Final formatting in the renderer's locale. Surplus args are ignored by String.format. A
        // mark whose index has no arg throws MissingFormatArgumentException.
        return String.format(this._locale, expr, pArgs);
    }


    /**
     * Builds a <code>Pattern</code> to match expression parameter formatting
     * references (both dollar index and formatting directives).
     * 
     * @param pIndex the dollar index to match (starts from one)
     * @return the built textual-search-pattern object.
     * 
     */
    private static Pattern buildPatternForIndex(int pIndex)
    {
        // For index 2 the pattern is %2\$[-#+ 0,(]*[0-9]*([tT][a-zA-Z]|[a-zA-Z%]). It matches
        // "%2$s", "%2$-10s" and "%2$tY", and leaves the "kg" of "%2$skg". It matches neither "%12$s" nor "%2$.2f", since a precision is not part of
        // the pattern.
        StringBuilder sb = new StringBuilder();

        // Should start with the percent sign.
        sb.append('%');

        // Must match the provided dollar index.
        sb.append(pIndex);

        // Dollar sign must be escaped because it has a special meaning in
        // regular expressions.
        sb.append('\\').append('$');

        // Formatting directives.
        sb.append("[-#+ 0,(]*");      // flags
        // Width is digits only; no precision part follows it.
        sb.append("[0-9]*");          // width
        // One letter, or two for date conversions such as "tY", which are replaced as a whole.
        sb.append("([tT][a-zA-Z]|[a-zA-Z%])");      // conversion type

        return Pattern.compile(sb.toString());
    }

    /**
     * toJava returns null when there is no value. getFormat is applied only to non-null values.
     */
    static interface Param extends Serializable
    {
        Object toJava(Element pElement);
        String getFormat();
    }


    /**
     * A field to inject into a parameter-based formatter, as a replacement to
     * <code>%s</code>-like matchers. Its value is resolved along a path from
     * the rendered <code>Element</code> in the <code>Model</code> held by a
     * {@link Container}.
     */
    static class PropertyParam implements Param
    {
        private Container _ctn;
        private RelativePath _path;
        private String _format;

        private static final long serialVersionUID =  6032040261695967681L;


        /**
         * Creates a new <code>PropertyParam</code> on the provided
         * <code>Container</code>, formatted with <code>"%s"</code>.
         * 
         * @param pCtn        A container to pick values from.
         * @param pProperties The properties of the path.
         */
        public PropertyParam(Container pCtn, URIRef... pProperties)
        {
            this("%s", pCtn, new RelativePath(pProperties));
        }


        /**
         * Creates a new <code>PropertyParam</code> on the provided
         * <code>Container</code>, formatted with the provided format.
         * 
         * @param pFormat     The format of the value.
         * @param pCtn        A container to pick value from.
         * @param pProperties The properties of the path.
         */
        public PropertyParam(String pFormat, Container pCtn, URIRef... pProperties)
        {
            this(pFormat, pCtn, new RelativePath(pProperties));
        }


        public PropertyParam(Container pCtn, RelativePath pPath)
        {
            this("%s", pCtn, pPath);
        }


        /**
         * Arguments are stored unchecked. The addParam methods check them before constructing.
         */
        public PropertyParam(String pFormat, Container pCtn, RelativePath pPath)
        {
            this._ctn = pCtn;
            this._path = pPath;
            this._format = pFormat;
        }


        /**
         * Returns the format.
         * 
         * @return the format
         */
        public String getFormat()
        {
            return _format;
        }


        /**
         * Resolves the path from the provided <code>Element</code> and
         * converts the result into a Java object. Date and time literals are
         * converted into dates, other typed literals via the datatype
         * mappings, untyped literals into their value and other elements into
         * their <code>String</code> form.
         * 
         * @return An <code>Object</code>, or <code>null</code> if the path
         *         resolves to nothing.
         */
        public Object toJava(Element pElement)
        {
            // The container's value must be a Model, or the cast throws ClassCastException. A path
            // that resolves to nothing yields null.
            Element element =
                _path.resolveOne(pElement, _ctn.getValue());
            if (element == null) return null;
            Object obj;
            // Non-literal elements are passed on as their toString form.
            if (element.isLiteral()) {
                Literal l = element.asLiteral();
                if (l.hasDatatype()) {
                    // Date and time literals become Date objects, so date conversions such as
                    // "%tF" in the param format can be applied to them.
                    switch (DT.getDTFor(l.getDatatype())) {
                    case   XSD_DATE:
                    case   XSD_DATE_TIME:
                    case   XSD_TIME:
                        obj = DTM.toDate(l);
                        break;
                    default:
                        obj = DTM.toJava(l);
                    }
                } else
                    obj = l.getValue();
            } else
                obj = element.toString();
            return obj;

        }
    }


    /**
     * The value does not depend on the rendered element, so every row gets the same value of the
     * variable.
     */
    static class StandaloneParam implements Param
    {
        private Variable _var;
        private String _format;

        private static final long serialVersionUID =  -6948328309100281705L;


        public StandaloneParam(Variable pLvar)
        {
            this("%s", pLvar);
        }


        public StandaloneParam(String pFormat, Variable pLvar)
        {
            this._var = pLvar;
            this._format = pFormat;
        }


        @Override
        public Object toJava(Element pElement)
        {
            return _var.toJava();
        }


        /**
         * Returns the format.
         * 
         * @return the format
         */
        public String getFormat()
        {
            return _format;
        }
    }


    /**
     * toJava ignores its argument. It reads the variable only after getArgs has pointed the
     * reference at the row's element.
     */
    static class CursorDependentParam implements Param
    {
        private Variable _var;
        private String _format;
        private Variable<Element> _ref;

        private static final long serialVersionUID =  4621461159855584654L;


        public CursorDependentParam(
            Variable pLvar, Variable<Element> pRef)
        {
            this("%s", pLvar, pRef);
        }


        public CursorDependentParam(
            String pFormat, Variable pLvar, Variable<Element> pRef)
        {
            this._var = pLvar;
            this._format = pFormat;
            this._ref = pRef;
        }


        @Override
        public Object toJava(Element pElement)
        {
            return _var.toJava();            
        }


        public Variable<Element> getReference()
        {
            return _ref;
        }


        /**
         * Returns the format.
         * 
         * @return the format
         */
        public String getFormat()
        {
            return _format;
        }
    }
}
