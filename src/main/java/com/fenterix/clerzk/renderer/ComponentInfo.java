package com.fenterix.clerzk.renderer;

import com.fenterix.clerzk.misc.SerializableEventListener;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.impl.XulElement;

/**
 * 
 * A wrapper around the "<em>class</em>, <em>attributes</em>" pairs used
 * when representing component nodes in {@link ComplexRenderer}.
 * This is useful to allow more fine-grained API manipulation of
 * components by clients, but mainly to be able to provide an instantiated
 * component with all the required state(i.e., not only attributes and properties, 
 * but also event listeners, popups, etc.).
 *
 */
@SuppressWarnings("rawtypes")
public class ComponentInfo extends AttributeHolderImpl implements Serializable {

	private static final Logger LOG = LoggerFactory.getLogger(ComponentInfo.class);

	private static final long serialVersionUID = 3692310430532051614L;
	
	private Class<? extends XulElement> _componentClass;
	
	/**
	 * Created lazily by setEventListener, and stays null when no listener was set.
	 */
	private Map<String,SerializableEventListener> _eventListeners;
	
	private String _popup;
	private String _context;
	
	@SuppressWarnings("unchecked")
	public ComponentInfo(Class<? extends XulElement> pComponentClass, Map<String, Object> pAttributes) {
		_componentClass = checkNonNull(pComponentClass, "component class");
		// The given map is copied, so setAttribute never writes into the caller's (maybe immutable)
		// map. A null map gives an empty one.
		_attributes = new HashMap<String, Object>(pAttributes == null ? Collections.EMPTY_MAP : pAttributes);
	}
	
	public EventListener getEventListener(String pEventName) {
		return _eventListeners == null ? null : _eventListeners.get(pEventName);
	}
	public void setPopup(String idPopup) {
		_popup = idPopup;
	}

	public void setContext(String idPopup) {
		_context = idPopup;
	}
	public String getContext() {
		return _context ;
	}
	public String getPopup() {
		return _popup;
	}
	
	/**
	 * A new listener replaces any earlier one for the same event name.
	 */
	public void setEventListener(String pEventName, SerializableEventListener pEventListener) {
		checkNonNull(pEventName, "event name");
		checkNonNull(pEventListener, "event listener");
		if (_eventListeners == null) {
			_eventListeners = new HashMap<String, SerializableEventListener>(3);
		}
		if (pEventListener == null) {
			_eventListeners.remove(pEventName);
		} else {
			_eventListeners.put(pEventName, pEventListener);
		}
	}
	
	/**
	 * 
	 * Creates an <em>instance</em> of the represented component, by
	 * using the class and attributes contained in this object.
	 * 
	 * 
	 * @return a fully-instantiated component.
	 */
	@SuppressWarnings("unchecked")
	public XulElement instantiate() {
		XulElement component;
		try {
			// Requires an accessible no-argument constructor. Any failure is rethrown unchecked.
			component = _componentClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Strangely enough, attempt to instantiate " + _componentClass + " yielded an exception", e);
		}
		// Attributes go first, so context and popup set below override attributes of the same
		// name.
		setAttributes(component);
		if (_context != null) {
			component.setContext(_context);
		}
		if (_popup != null) {
			component.setPopup(_popup);
		}
		if (_eventListeners != null) {
			for (Map.Entry<String, SerializableEventListener> entry: _eventListeners.entrySet()) {
				// The same listener instances are registered on every component this info
				// instantiates.
				component.addEventListener(entry.getKey(), entry.getValue());
			}
		}

		return component;
	}
	
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		return t;
	}
}
