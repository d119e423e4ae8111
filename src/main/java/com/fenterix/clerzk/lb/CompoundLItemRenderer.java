/*
 * Renders each listbox row through a row renderer chosen by the element's type. Renderers are
 * registered per type, and type sources are containers whose models are asked, in order, for the
 * element's type. The first source whose type has a renderer renders the row. setListbox may be
 * called once and hands each renderer registered at that moment the listbox and a
 * ListitemProviderByType, so renderers and sources should be registered first.
 */
package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zul.Listitem;

public class CompoundLItemRenderer implements ClerzkListitemRenderer, Serializable {

	private Map<URIRef, LItemRenderer> _type2renderer;
	private List<Container> _typeSources;
	private org.zkoss.zul.Listbox _listbox;

	public CompoundLItemRenderer() {
		_type2renderer = new HashMap<URIRef, LItemRenderer>(3);
		_typeSources = new ArrayList<Container>(3);
	}

	public void setRenderer(final URIRef pType, final LItemRenderer pRenderer) {
		_type2renderer.put(checkNonNull(pType), checkNonNull(pRenderer));
	}

	public void addTypeSource(final Container pContainer) {
		_typeSources.add(checkNonNull(pContainer));
	}

	@Override
	public int getColumnCount() {
		// Uses the count of whichever renderer the map yields first, so it is meaningful only when
		// all renderers agree; gives 0 when none is registered.
		return _type2renderer.isEmpty() ? 0 : _type2renderer.values().iterator().next().getColumnCount();
	}

	@Override
	public void setListbox(final org.zkoss.zul.Listbox pListbox) {
		checkNonNull(pListbox);
		// A second call throws IllegalStateException.
		if (_listbox != null)
			throw new IllegalStateException("Listbox already set");

		_listbox = pListbox;

		for (final Map.Entry<URIRef, LItemRenderer> entry : _type2renderer.entrySet()) {
			final LItemRenderer lir = entry.getValue();
			lir.setListbox(_listbox, new ListitemProviderByType(pListbox, lir.getCommonRenderers(), entry.getKey(), _typeSources));
		}
	}

	@Override
	public void render(final Listitem pItem, final Object pData, final int pIndex) {
		final Element e = (Element) pData;
		for (final Container ctn : _typeSources) {
			final Model m = ctn.getValue();
			// Sources whose model is null are skipped.
			if (m == null)
				continue;
			Element type = m.getType(e);

			final LItemRenderer renderer = _type2renderer.get(type);
			// If no source yields a type with a renderer, the item is left unrendered.
			if (renderer != null) {
				renderer.render(pItem, e, pIndex);
				break;
			}
		}
	}

	protected static <T> T checkNonNull(final T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");

		return t;
	}
}
