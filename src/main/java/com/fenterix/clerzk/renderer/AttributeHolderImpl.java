package com.fenterix.clerzk.renderer;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.zkoss.zul.impl.XulElement;

/**
 * 
 * A simple and generic implementation of {@link AttributeHolder}: this
 * should normally be the starting point for implementors of {@link ComponentRenderer}.
 *
 * @param <T> the type of renderer-able component.
 */
public class AttributeHolderImpl<T extends XulElement> implements AttributeHolder {

	protected Map<String, Object> _attributes;
	
	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.AttributeHolder#setAttribute(java.lang.String, java.lang.Object)
	 */
	public void setAttribute(String pAtt, Object pAttValue) {
		if (_attributes == null) {
			// Created lazily, so a holder with no attributes carries no map.
			_attributes = new HashMap<String, Object>(3);
		}
		// Name and value must be non-null, since applying them upper-cases the name's first
		// character and calls getClass on the value.
		_attributes.put(checkNonNull(pAtt, "attribute name"), checkNonNull(pAttValue, "attribute value"));
	}
	
	protected void setAttributes(T pT) {
		if (_attributes != null) {
			for (Map.Entry<String, Object> entry: _attributes.entrySet()) {
				setAttribute(pT, entry);
			}
		}
	}

	/* invokes the matching setter on the component via reflection */
	private void setAttribute(T pComponent, Map.Entry<String, Object> entry) {
		Class argumentClass;
		Object attValue = entry.getValue();
		// Integer and Boolean map to int and boolean because getMethod matches parameter types
		// exactly. Any other type, boxed or not, must match the setter's declared type as is.
		if (attValue instanceof Integer) {
			argumentClass = int.class;
		} else if (attValue instanceof Boolean) {
			argumentClass = boolean.class;
		} else {
			argumentClass = attValue.getClass();
		}
		StringBuilder aux = new StringBuilder(entry.getKey());
		// Builds the setter name, e.g. "width" gives setWidth. An empty name throws here, before
		// the try.
		aux.setCharAt(0, Character.toUpperCase(aux.charAt(0)));
		try {
			pComponent.getClass().getMethod(String.format("set%s", aux.toString()), argumentClass)
			.invoke(pComponent, attValue);
		} catch (Exception e) {
			// A missing setter or a failed call is only logged, so the remaining attributes are
			// still applied.
			LoggerFactory.getLogger(AbstractComponentRenderer.class).error(String.format("An exception was raised when trying to set attribute %s/%s on %s", aux.toString(), attValue, pComponent), e);
		}
	}
	
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		return t;
	}
}
