/*
 * Stand-in for the page-flow engine's containers (not served by any registry): a Container holding
 * a Model. It listens to its model and notifies its listeners of each change with a
 * TripleChangeEvent; setValue moves the listening to the new model and notifies VALUE_CHANGE.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.sw.Model;
import com.fenterix.sw.ModelListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.Triple;

public class SimpleContainer extends AbstractVariable<Model> implements Container {

	private static final long serialVersionUID = 1L;

	private final ModelListener _modelWatcher = new ModelWatcher();

	private Model _model;

	/**
	 * @param pModel the model (may be null), e.g. new MemMultiIndexModelBuilder().newModel()
	 */
	public SimpleContainer(String pName, Model pModel) {
		super(pName);
		_model = pModel;
		if (_model != null) {
			_model.addModelListener(_modelWatcher);
		}
	}

	@Override
	public VarType getType() {
		return VarType.CONTAINER;
	}

	@Override
	public Model getValue() {
		return _model;
	}

	@Override
	public void setValue(Model pModel) {
		if (_model != null) {
			_model.removeModelListener(_modelWatcher);
		}
		_model = pModel;
		if (_model != null) {
			_model.addModelListener(_modelWatcher);
		}
		fireValueChange();
	}

	private class ModelWatcher implements ModelListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		@SuppressWarnings("unchecked")
		public void modelChanged(Collection pAdded, Collection pRemoved) {
			fire(new TripleChangeEvent(SimpleContainer.this, (Collection<Triple>) pAdded, (Collection<Triple>) pRemoved));
		}

		/**
		 * Never called: MemMultiIndexModel keeps container members as rdf:_n triples.
		 */
		@Override
		public void elementAddition(ElementContainer pContainer, Map<Integer, Element> pElements) {
		}

		@Override
		public void elementRemoval(ElementContainer pContainer, Map<Integer, Element> pElements) {
		}
	}
}
