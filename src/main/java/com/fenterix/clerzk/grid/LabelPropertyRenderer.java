/*
 * Displays a property path's value in the project's own Label, which updates itself.
 * _createComponent creates the label and attaches an onChange listener. Each change event re-runs
 * specificRender with the same context node, so the shown text follows the current value.
 * afterCompose runs after the listener is attached and before the label is returned.
 */
package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.misc.SerializableEventListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.text.Format;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Label;

/**
 * Render a {@link Label} for a {@link RelativePath}.
 */
public class LabelPropertyRenderer extends AbstractColPropertyRenderer<Label> {
	private static final long serialVersionUID = -7526286805430306954L;

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(LiteralRenderer, Container, URIRef...)
	 */
	public LabelPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, URIRef... pProperties) {
		super(pLiteralRenderer, pContainer, pProperties);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Container, URIRef...)
	 */
	public LabelPropertyRenderer(Container pContainer, URIRef... pProperties) {
		super(pContainer, pProperties);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(LiteralRenderer, Container, RelativePath)
	 */
	public LabelPropertyRenderer(LiteralRenderer pLiteralRenderer, Container pContainer, RelativePath pPath) {
		super(pLiteralRenderer, pContainer, pPath);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Container, RelativePath)
	 */
	public LabelPropertyRenderer(Container pContainer, RelativePath pPath) {
		super(pContainer, pPath);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Format, Container, RelativePath)
	 */
	public LabelPropertyRenderer(Format pFormat, Container pContainer, RelativePath pPath) {
		super(pFormat, pContainer, pPath);
	}

	/**
	 * @see AbstractColPropertyRenderer#AbstractColPropertyRenderer(Format, Container, URIRef...)
	 */
	public LabelPropertyRenderer(Format pFormat, Container pContainer, URIRef... pProperties) {
		super(pFormat, pContainer, pProperties);
	}

	@Override
	protected void specificRender(final Label pLabel, Element pValue) {
		// A null value shows the renderer's null representation.
		pLabel.setValue(getLiteralValue(pValue).getLiteral());
	}

	@Override
	protected Label _createComponent(final Element pContextNode) {
		try {
			// The project's own Label type is created here and is returned as a ZK Label.
			com.fenterix.clerzk.label.Label label = new com.fenterix.clerzk.label.Label();
			// The listener holds both the label and pContextNode. Each onChange event re-reads the
			// value for that same context node, instead of taking the new value from the event.
			label.addEventListener("onChange", new SerializableEventListener() {
				private static final long serialVersionUID = 4819180657327208071L;

				@SuppressWarnings("synthetic-access")
				public void onEvent(Event pEvent) throws Exception {
					// The flag stays cleared during the re-render, and the finally block sets it
					// again even if rendering throws.
					_active = false;
					try {
						// This is the only place where the label gets text in this method. Nothing
						// is shown until the first onChange event arrives, or until the caller
						// runs specificRender on the label.
						specificRender(label, pContextNode);
					} finally {
						_active = true;
					}
				}
			});
			// afterCompose is called only after the listener is attached. Any change event the
			// label raises from here on is then handled.
			label.afterCompose();
			return label;
		} catch (Exception e) {
			// Shouldn't happen
			throw new RuntimeException("Shouldn't happen", e);
		}
	}
}
