/*
 * Base for renderers that build a ZK XulElement from an Element value. render(Element) creates the
 * component through createComponent. It then applies the shared settings (style renderer, tooltip
 * text, tooltip, popup and context), calls specificRender, attaches the registered event listeners
 * and finally sets the held attributes. The class also compares values through getLiteralValue,
 * offers null-check and reflection helpers, and reads the PicoContainer stored on the current web
 * app.
 */
package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.SortByProperty;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.picocontainer.PicoContainer;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.impl.XulElement;

public abstract class AbstractComponentRenderer<T extends XulElement> 
extends AttributeHolderImpl<T>
implements ComponentRenderer<T>, Serializable
{
	private static final long serialVersionUID = 1708584992879035759L;

	/**
	 * Created on the first setEventListener call; until then it is null, which getEventListener
	 * and render treat as having no listeners.
	 */
	protected Map<String, EventListener> _eventListeners;
	protected StyleRenderer _styleRenderer;
	/**
	 * Cell span; setSpan keeps it at 1 or more.
	 */
	protected int _span = 1;

	/**
	 * Rendered separately for each value, unlike the fixed _tooltip string.
	 */
	protected TextRenderer _tooltiptext;
	protected String _tooltip;
	protected String _popup;
	protected String _context;
	
	public EventListener getEventListener(String eventName) {
		return _eventListeners == null ? null : _eventListeners.get(eventName);
	}
	
	public StyleRenderer getStyleRenderer() {
		return _styleRenderer;
	}
	
	public void setStyleRenderer(StyleRenderer pStyleRenderer) {
		_styleRenderer = pStyleRenderer;
	}
	
	public void setEventListener(String eventName, EventListener el) {
		checkNonNull(eventName);
		if(_eventListeners == null) {
			_eventListeners = new HashMap<String, EventListener>(3);
		}
		
		// A null listener removes the one registered under that name, and a second listener for
		// the same name replaces the first.
		if (el == null) {
			_eventListeners.remove(eventName); 
		} else {
			_eventListeners.put (eventName, el);
		}
	}

	public T render(Element pValue) {
		T t = createComponent(pValue);
		render(t, pValue);
		
		// Listeners and attributes are applied only after render(t, pValue), so they act on the
		// fully rendered component.
		if (_eventListeners != null) {
			for (Map.Entry<String, EventListener> entry : _eventListeners.entrySet()) {
				t.addEventListener(entry.getKey(), entry.getValue());
			}
		}
		
		setAttributes(t);
		return t;
	}
	
	public void render(T t, Element pValue) {
		
		// Each shared setting is applied only when it has been set, so unset ones leave the
		// component's own defaults.
		if (_styleRenderer != null) {
			_styleRenderer.render(t, pValue);
		}
		
		if (_tooltiptext != null)
			t.setTooltiptext(_tooltiptext.render(pValue));
		
		if (_tooltip != null)
			t.setTooltip(_tooltip);

        if (_popup != null)
            t.setPopup(_popup);

        if (_context != null)
            t.setContext(_context);

		// component specific renderings come last
		specificRender(t, pValue);
	}
	
	/**
	 * Overwrite me!
	 * @param t
	 * @param value
	 */
	protected abstract void specificRender(T t, Element value);
	
	/**
	 * Compares the LiteralValue forms of the two elements, so sorting follows what the subclass
	 * displays.
	 */
	public int compare(Element o1, Element o2) {
		LiteralValue lv1 = getLiteralValue(o1);
		LiteralValue lv2 = getLiteralValue(o2);
		return compare(lv1, lv2);
	}
	
	/**
	 * Raw values are compared when both are Comparable values of one class, or when one is null and
	 * the other Comparable. Otherwise, including when both are null, the literals are compared
	 * instead, with a null literal counted as empty.
	 */
	public static int compare(LiteralValue pLv1, LiteralValue pLv2) {
		Object lv1v = pLv1.getValue();
		Object lv2v = pLv2.getValue();
	
		// Example: Integer 3 against Integer 5 uses the raw values and gives a negative result.
		// Integer 3 against Long 5 differ in class, so their literals are compared as strings.
		// Null against a String uses the raw values and sorts the null first.
		boolean useRawValues = (lv1v == null || lv2v == null)
				? (lv1v instanceof Comparable) || (lv2v instanceof Comparable)
				: (lv1v instanceof Comparable) && lv1v.getClass() == lv2v.getClass();
		
		int ret;
		if (useRawValues) {
			if (lv1v == null) ret = lv2v == null ? 0 : -1;
			else if (lv2v == null) ret = lv1v == null ? 0 : 1;
			else {
				// Both strings are transliterated by SortByProperty.NORMALIZER first, so they sort
				// by their normalized form.
				if (lv1v instanceof String && lv2v instanceof String) {
					ret = SortByProperty.NORMALIZER.transliterate((String) lv1v).compareTo(
							SortByProperty.NORMALIZER.transliterate((String) lv2v));
				} else {
					ret = ((Comparable)lv1v).compareTo(lv2v);
				}
			}
		} else {
			String s1 = pLv1.getLiteral() == null ? "" : pLv1.getLiteral();
			String s2 = pLv2.getLiteral() == null ? "" : pLv2.getLiteral();
			ret = s1.compareTo(s2);
		}
		
		return ret;
	}
	
	public abstract LiteralValue getLiteralValue(Element value);
	
	/**
	 * Generate the component that will subsequently be rendered.
	 * @param pValue the value
	 * @return the component
	 */
	protected abstract T createComponent(Element pValue);
	
	/**
	 * Generic so that a caller can check and assign in one step; a null input throws
	 * IllegalArgumentException.
	 */
	protected static <T>T checkNonNull(T t) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		return t;
	}
	
	/**
	 * Looks up a public method by name and exact parameter type and calls it. Any failure, such as
	 * no matching method, is logged and swallowed so that rendering goes on.
	 */
	protected void tryInvokeSingleArgMethod(T t, String pMethod, Class<?> pArgType, Object pArg) {
		try {
			Method method = t.getClass().getMethod(pMethod, pArgType);
			method.invoke(t, new Object[] {pArg});
		} catch (Exception ex) {
			LoggerFactory.getLogger(AbstractComponentRenderer.class).error(ex.getMessage(), ex);
		}
	}
	
	public void setSpan(int pSpan) {
		if (pSpan < 1) throw new IllegalArgumentException("Not a valid cell span: " + pSpan);
		_span = pSpan;
	}

	public int getSpan() {
		return _span;
	}

	@Override
	public void setTooltipText(TextRenderer pTextRenderer) {
		// Each of these setters rejects null, so once set, a value can be replaced but not
		// cleared.
		_tooltiptext = checkNonNull(pTextRenderer);
	}

	@Override
	public void setTooltip(String pToolTip) {
		_tooltip = checkNonNull(pToolTip);
	}

    @Override
    public void setPopup(String popup) {
        this._popup = checkNonNull(popup);
    }

    @Override
    public void setContext(String context) {
        this._context = checkNonNull(context);
    }
	
	/**
	 * Only a Literal is converted, through DatatypeMappings to its Java value and then
	 * String.valueOf. Any other object, null included, yields an empty string.
	 */
	protected String toString(Object pObject) {
		String stringValue = "";
		if (pObject instanceof Literal) {
			stringValue = String.valueOf(DatatypeMappings.getInstance().toJava( (Literal)pObject));	
		}
		return stringValue;
	}
	
	/**
	 * Needs a current ZK session, or else IllegalStateException is thrown; the container is read
	 * from the web app attribute "pico".
	 */
	protected static PicoContainer getPico() {
		Session session = Sessions.getCurrent();
		if(session == null)	throw new IllegalStateException(
				"Illegal attempt to invoke 'getPico()' in a context where no session is available");
		return (PicoContainer) session.getWebApp().getAttribute("pico");
	}
	
	protected static I18NRegistry getI18NRegistry() {
		return	getPico().getComponent(I18NRegistry.class);
	}
}
