package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

import org.zkoss.zul.impl.LabelImageElement;

/**
 * 
 * Default implementation for {@link PropertyRenderer}: subclasses should
 * operate on the <em>property renderer</em>, which can be obtained by 
 * invoking {@link #getPropertyRenderer()}, to get basic services such as
 * literal extraction, etc.
 *
 * @param <T> the type of renderer-able component (e.g., an image button, 
 * 			  or label).
 */
public abstract class AbstractPropertyRenderer<T extends LabelImageElement> extends AbstractLabelImageElementRenderer<T> {

	/**
	 * Does the path walking and literal extraction. The container, path and literal renderer
	 * getters all read from it, so setPropertyRenderer changes all three at once.
	 */
	protected RelativePathRenderer _propertyRenderer;

	/**
	 * 
	 * Instantiate the property renderer, with the specified <em>pLiteralRenderer</em>
	 * to turn literals into text, with the specified container <em>pContainer</em> to
	 * wrap any attempt at extracting the subject of a property with standard auxiliary
	 * actions (such as wrapping variables and the like) and with the specified
	 * properties <em>pProperties</em> to follow once we get the subject.
	 *  
	 * @param pLiteralRenderer
	 * @param pContainer
	 * @param pProperties
	 */
	public AbstractPropertyRenderer(LiteralRenderer pLiteralRenderer,
			Container pContainer, URIRef... pProperties) {
		_propertyRenderer = new RelativePathRenderer(pLiteralRenderer, pContainer, pProperties);
	}
	
	/**
	 * 
	 * Constructor for the case where a (internationalized) {@link LocaleBasedLiteralRenderer}
	 * instance should be used (see {@link #AbstractPropertyRenderer(LiteralRenderer, Container, URIRef...)}.
	 * 
	 * @param pContainer
	 * @param pProperties
	 */
	public AbstractPropertyRenderer(Container pContainer, URIRef... pProperties) {
		// The session literal renderer is fetched once, here at construction, and not on each
		// render.
		this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer, pProperties);
	}
	
	/**
	 * 
	 * Constructor for the case where a (non internationalized) {@link FormatLiteralRenderer}
	 * instance should be used.
	 * 
	 * @param pFormat
	 * @param pContainer
	 * @param pProperties
	 */
	public AbstractPropertyRenderer(Format pFormat, Container pContainer, URIRef... pProperties) {
		// A null format is rejected before a FormatLiteralRenderer is built around it.
		this(new FormatLiteralRenderer(checkNonNull(pFormat)), pContainer, pProperties);
	}
	
	/**
	 * Same as the property-list constructor, but the walk is given as a ready-made relative path.
	 */
	public AbstractPropertyRenderer(LiteralRenderer pLiteralRenderer,
			Container pContainer, RelativePath pPath) {
		_propertyRenderer = new RelativePathRenderer(pLiteralRenderer, pContainer, pPath);
	}

	public AbstractPropertyRenderer(Container pContainer,
			RelativePath pPath) {
		this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer, pPath);
	}

	public AbstractPropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath) {
		this(new FormatLiteralRenderer(checkNonNull(pFormat)), pContainer, pPath);
	}

	public LiteralValue getLiteralValue(Element pElement) {
		return _propertyRenderer.getOneLiteralValue(pElement);
	}

	protected RelativePathRenderer getPropertyRenderer() {
		return _propertyRenderer;
	}

	protected Container getContainer() {
		return _propertyRenderer.getContainer();
	}

	protected RelativePath getPath() {
		return _propertyRenderer.getPath();
	}

	protected LiteralRenderer getLiteralRenderer() {
		return _propertyRenderer.getLiteralRenderer();
	}

	protected void setLiteralRenderer(LiteralRenderer pLiteralRenderer) {
		// Replaces the literal renderer inside the existing property renderer rather than the
		// property renderer itself.
		_propertyRenderer.setLiteralRenderer(checkNonNull(pLiteralRenderer));
	}

	public void setPropertyRenderer(RelativePathRenderer pPropertyRenderer) {
		_propertyRenderer = checkNonNull(pPropertyRenderer);
	}
	
	public Variable[] getDependencies() {
		// Assumes the container is also a Variable. Any other container fails here with
		// ClassCastException.
		return new Variable[] { (Variable) getContainer() };
	}

}
