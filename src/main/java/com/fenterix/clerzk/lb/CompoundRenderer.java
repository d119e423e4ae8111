/*
 * A cell renderer that picks, for each element, one of several cell renderers registered by
 * element type. The type is asked of each type source's model in order. The first type with a
 * registered renderer decides rendering, the literal value and comparison. Dependencies are the
 * union of the delegates' dependencies, and event listeners are passed on to every delegate. The
 * span, style, tooltip, popup and context setters throw UnsupportedOperationException.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerzk.renderer.AbstractComponentRenderer;
import com.fenterix.clerzk.renderer.StyleRenderer;
import com.fenterix.clerzk.renderer.TextRenderer;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Listcell;

public class CompoundRenderer implements CellRenderer {

	private Map<URIRef, CellRenderer> _type2renderer;
	private List<Container> _typeSources;
	/**
	 * Filled on the first getDependencies call and never rebuilt, so renderers registered later
	 * are not reflected.
	 */
	private Variable _deps[];

	public CompoundRenderer() {
		_type2renderer = new HashMap<URIRef, CellRenderer>(3);
		_typeSources = new ArrayList<Container>(3);
	}

	@Override
	public void setAttribute(final String pAtt, final Object pAttValue) {
	}

	@Override
	public void setSpan(final int pSpan) {
		throw new UnsupportedOperationException();
	}

	/**
	 * A null type or renderer throws IllegalArgumentException; registering a type again replaces
	 * its earlier renderer.
	 */
	public void setRenderer(final URIRef pType, final CellRenderer pRenderer) {
		_type2renderer.put(checkNonNull(pType), checkNonNull(pRenderer));
	}

	@Override
	public void setStyleRenderer(final StyleRenderer pStyleRenderer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setTooltipText(final TextRenderer tooltiptext) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setTooltip(final String pToolTip) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setPopup(final String pPopup) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setContext(final String pContext) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The order in which sources are added is the order of type lookup.
	 */
	public void addTypeSource(final Container pContainer) {
		_typeSources.add(checkNonNull(pContainer));
	}

	@Override
	public Variable[] getDependencies() {
		if (_deps == null) {
			// The set drops variables shared by several delegates; the array order follows the
			// HashSet.
			final Set<Variable> deps = new HashSet<Variable>();
			for (final CellRenderer cr : _type2renderer.values()) {
				for (final Variable var : cr.getDependencies()) {
					deps.add(var);
				}
			}
			final List<Variable> aux = new ArrayList<Variable>(deps);
			_deps = aux.toArray(new Variable[aux.size()]);
		}
		return _deps;
	}

	@Override
	public LiteralValue getLiteralValue(final Element pElement) {
		// Stays null when no source yields a type with a renderer.
		LiteralValue lv = null;
		for (final Container ctn : _typeSources) {
			final Model m = ctn.getValue();
			if (m == null)
				continue;
			final Element type = m.getType(pElement);

			final CellRenderer renderer = _type2renderer.get(type);
			if (renderer != null) {
				lv = renderer.getLiteralValue(pElement);
				break;
			}
		}
		return lv;
	}

	@Override
	public void setEventListener(final String pEventName, final EventListener pListener) {
		checkNonNull(pEventName);
		checkNonNull(pListener);
		// Only renderers registered at this point receive the listener.
		for (final CellRenderer cr : _type2renderer.values()) {
			cr.setEventListener(pEventName, pListener);
		}
	}

	@Override
	public EventListener getEventListener(final String pEventName) {
		EventListener evtl = null;
		if (!_type2renderer.isEmpty()) {
			// Read from whichever delegate the map yields first; this matches the listener set
			// earlier only if every delegate was given it through setEventListener.
			evtl = _type2renderer.values().iterator().next().getEventListener(pEventName);
		}
		return evtl;
	}

	@Override
	public Listcell render(final Element pElement) {
		// Stays null when no source yields a type with a renderer.
		Listcell lcell = null;
		for (final Container ctn : _typeSources) {
			final Model m = ctn.getValue();
			if (m == null)
				continue;
			final Element type = m.getType(pElement);

			final CellRenderer renderer = _type2renderer.get(type);
			if (renderer != null) {
				lcell = renderer.render(pElement);
				break;
			}
		}
		return lcell;
	}

	@Override
	public void render(final Listcell pComponent, final Element pElement) {
		final CellRenderer renderer = getRenderer(pElement);
		// Unmatched elements show their toString as the label.
		if (renderer == null)
			pComponent.setLabel(pElement.toString());
		else {
			renderer.render(pComponent, pElement);
		}
	}

	@Override
	public int compare(final Element pElement1, final Element pElement2) {
		CellRenderer renderer = getRenderer(pElement1);
		// An element with no renderer, or one that is not an AbstractComponentRenderer, compares
		// as equal (0) to anything.
		if (!(renderer instanceof AbstractComponentRenderer<?>))
			return 0;
		final LiteralValue lv1 = renderer.getLiteralValue(pElement1);
		renderer = getRenderer(pElement2);
		if (!(renderer instanceof AbstractComponentRenderer<?>))
			return 0;
		final LiteralValue lv2 = renderer.getLiteralValue(pElement2);
		// Each literal value comes from its own element's renderer, and the two renderers may
		// differ.
		return AbstractComponentRenderer.compare(lv1, lv2);
	}

	/**
	 * Gives the first renderer found by type across the sources, or null.
	 */
	private CellRenderer getRenderer(final Element pElement) {
		CellRenderer renderer = null;
		for (final Container ctn : _typeSources) {
			final Model m = ctn.getValue();
			if (m == null)
				continue;
			final Element type = m.getType(pElement);
			renderer = _type2renderer.get(type);
			if (renderer != null)
				break;
		}
		return renderer;
	}

	/**
	 * Throws IllegalArgumentException on null and otherwise returns the argument, so calls can be
	 * nested.
	 */
	protected static <T> T checkNonNull(final T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");

		return t;
	}

}
