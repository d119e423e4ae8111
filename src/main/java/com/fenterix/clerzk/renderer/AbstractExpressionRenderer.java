/*
 * Base for label renderers whose text comes from a format expression filled with parameters.
 * Parameters are added in order through addParam, and each one is read for the element being
 * rendered. getArgs formats each value to a string with the parameter's own format. format() then
 * replaces the placeholders of null values with the null-value text and applies String.format in
 * the renderer's locale. getDependencies lists the variables behind the parameters once each.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RwLiteralValue;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedVariable;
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
import org.zkoss.zul.impl.LabelImageElement;

public abstract class AbstractExpressionRenderer<T extends LabelImageElement>
extends AbstractLabelImageElementRenderer<T>
{
	private static final Logger LOG = LoggerFactory.getLogger(AbstractExpressionRenderer.class);
	
	private String _expr;
	private Locale _locale;
	/**
	 * A null parameter's placeholders are replaced by this text, '$' and '\' included.
	 */
	private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
	
	/**
	 * The entry at position i becomes format argument i+1 of the expression.
	 */
	private List<Param> _params = new ArrayList<Param>(3);
	
	protected AbstractExpressionRenderer(String pExpression, Locale pLocale) {
		this._expr = checkNonNull(pExpression);
		this._locale = checkNonNull(pLocale);
	}
	
	protected AbstractExpressionRenderer(String pExpr) {
		this(pExpr, ComponentUtils.getLocale());
	}
	
	/**
	 * Fetches the expression text from the I18N registry for the current user agent and locale;
	 * the renderer's own locale then comes from ComponentUtils.
	 */
	protected AbstractExpressionRenderer(I18NReference pRef) throws PfException {
		this(getI18NRegistry().fetch(pRef.getDocId(), pRef.getStringId(), I18N.getUserAgent(), I18N.getLocale()));
	}
	
	/**
	 * Overloads that take no format use "%s", and the varargs path is wrapped in a RelativePath.
	 */
	public void addParam(Container pCtn, URIRef ... pPath) {
		addParam("%s", pCtn, new RelativePath(pPath));
	}
	
	public void addParam(String pFormat, Container pCtn, URIRef ... pPath) {
		addParam(pFormat, pCtn, new RelativePath(pPath));
	}
	
	public void addParam(Container pCtn, RelativePath pPath) {
		addParam("%s", pCtn, pPath);
	}
	
	public void addParam(String pFormat, Container pCtn, RelativePath pPath) {
		checkNonNull(pFormat);
		checkNonNull(pCtn);
		checkNonNull(pPath);
		
		_params.add(new PropertyParam(pFormat, pCtn, pPath));
	}
	
	public void addParam(Variable pVar) {
		addParam("%s", pVar);
	}

	public void addParam(String pFormat, Variable pVar) {
        checkNonNull(pVar);
        checkNonNull(pFormat);
        _params.add(new StandaloneParam(pFormat, pVar));
    }

	public void addParam(String pFormat, Variable pVar, Variable<Element> pRef) {
        checkNonNull(pVar);
        checkNonNull(pFormat);
        checkNonNull(pRef);
        _params.add(new CursorDependentParam(pFormat, pVar, pRef));
    }


	public void setNullValueRepresentation(String pNullValueRepresentation) {
		this._nullValueRepresentation = checkNonNull(pNullValueRepresentation);
	}

	public String getNullValueRepresentation() {
		return _nullValueRepresentation;
	}

	public LiteralValue getLiteralValue(Element pValue) {
		String s = format(getArgs(pValue));
		// The same formatted string serves as both the literal and the value.
		return new RwLiteralValue(s, s);
	}
	
	protected List<Param> getParams() {
		return _params;
	}
	
	/**
	 * Each non-null value is first formatted with its own format ("%s" unless given), in the
	 * renderer's locale, and so becomes a String. The expression's own conversions must therefore
	 * accept strings. Null values stay null so format() can replace their placeholders.
	 */
	private Object[] getArgs(Element pElement) {
		Object[] args = new Object[_params.size()];
		for (int i = 0; i < args.length; i++) {
			Param param = _params.get(i);
			args[i] = param.toJava(pElement);
			if (args[i] != null) {
				// Example: the format "%.2f" applied to the Double 3.14159 in a German locale
				// gives "3,14", which the expression then places as a string.
				args[i] = String.format(_locale, _params.get(i).getFormat(), args[i]);
			}
		}
		return args;
	}

	private String format(Object[] pArgs) {
		String expr = _expr;
		for (int i = 0; i < pArgs.length; ++i) {
			Object o = pArgs[i];
			// Only placeholders that name this index explicitly, like %2$s, are replaced; a bare
			// %s that falls on a null argument is left to String.format, which prints "null".
			if (o == null) {
				try {
					Matcher m = buildPatternForIndex(i + 1).matcher(expr);
					StringBuffer sb = new StringBuffer();
					while (m.find()) {
						m.appendReplacement(sb, Matcher.quoteReplacement(getNullValueRepresentation()));
					}
					m.appendTail(sb);
					expr = sb.toString();
				} catch (Exception e) {
					LOG.warn(e.getMessage(), e);
					expr = _expr;
					break;
				}
			}
		}
		return String.format(_locale, expr, pArgs);
	}

	/**
	 * For index 3 the pattern is %3\$[-#+ 0,(]*[0-9]*([tT][a-zA-Z]|[a-zA-Z]), which matches "%3$s",
	 * "%3$-8s" and "%3$tY", and leaves the "kg" of "%3$skg".
	 */
	private static Pattern buildPatternForIndex(int pIndex) {
		StringBuilder sb = new StringBuilder();
		sb.append('%').append(pIndex).append('\\').append('$');
		sb.append("[-#+ 0,(]*[0-9]*([tT][a-zA-Z]|[a-zA-Z])");
		return Pattern.compile(sb.toString());
	}

	/**
	 * Entries keep the order of first appearance and are de-duplicated by equals. A PropertyParam
	 * contributes its container, cast to Variable. A cursor-dependent parameter over a
	 * DerivedVariable contributes the variable it is derived from.
	 */
	public Variable[] getDependencies() {
		List<Param> params = getParams();
		List<Variable> deps = new ArrayList<Variable>(params.size());
		for (Param p : params) {
			Variable var = null;
			if (p instanceof PropertyParam) {
				var = (Variable) ((PropertyParam) p).getContainer();
			} else if (p instanceof StandaloneParam) {
				var = ((StandaloneParam) p).getVar();
			} else if (p instanceof CursorDependentParam) {
                Variable v = ((CursorDependentParam) p).getVar();
                if (v instanceof DerivedVariable) {
                    var = (Variable) ((DerivedVariable)v).getDerivedFrom();
                } else {
                    var = v;
                }
            }

			if (var != null && !deps.contains(var)) deps.add(var);
		}
		return deps.toArray(new Variable[deps.size()]);
	}
}
