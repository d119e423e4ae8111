package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.ObjectRenderer;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.OpenEvent;
import org.zkoss.zul.Treeitem;
import org.zkoss.zul.TreeitemRenderer;
import org.zkoss.zul.Treerow;

/**
 * Treeitem class renderer is responsible for initial rendering of items in a tree. Treeitem 
 * classes specialize in a manner of rendering of sub structure (direct children in the model).
 * 
 * As a model element type is dependent on the structure containing it, a certain 
 * substructure can be given to the renderer by a call to {@link #addTypeMapping} which can 
 * be done before renderer is associated with the tree.
 */
public class TItemRenderer extends ObjectRenderer implements TreeitemRenderer<TreeNode>, VarListener {

	private static Logger LOG = LoggerFactory.getLogger(TItemRenderer.class);
	private Tree _tree;
	/**
	 * Key is the type of structure, value is substructure that special type element is responsible for rendering.
	 */
	protected Map<Container, Map<Element, CellRenderer[]>> _type2branch = new HashMap<Container, Map<Element, CellRenderer[]>>(3);
	/**
	 * Cleared while render builds cells and while notify refreshes them, so isActive reports false
	 * for that time. The finally blocks restore it even if a cell throws.
	 */
	private boolean _active = true;
	private Map<String, EventListener> _eventListeners;
	
	public TItemRenderer() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void render(final Treeitem item, TreeNode tn, int pIndex) {
		final Element e = toElement(tn.getWrapped());
		item.setValue(tn);
		final Container ctn = tn.getContainer();
		// When the container holds no model, no row or cells are built, but open tracking and
		// event listeners are still added.
		final Model m = ctn.getValue();
		if (m != null) {
			Treerow trow = item.getTreerow();
			// An existing Treerow is reused so cells are appended to it instead of a second row.
			if (trow == null) { 
				trow = new Treerow();
				item.appendChild(trow);
			}
			// Every container reaching here must have been registered through addTypeMapping. Only
			// an unmapped element type within a known container is tolerated, leaving the row
			// empty.
			CellRenderer[] crs = _type2branch.get(ctn).get(m.getType(e));
			if (crs != null) {
				// Inactive while the cells are built, so that the variable events they raise (a
				// cursor set to this element) do not refresh the other items, nor leave the
				// cursor on another element.
				_active = false;
				try {
					for (CellRenderer cr : crs) {
						Component c = cr.render(e);
						c.setParent(trow);
					}
				}
				finally {
					_active = true;
				}
			}
		}
		TreeModel treeModel = getTreeModel();
		// Only expandable nodes record their open state in the model.
		if (!treeModel.isLeaf(tn)) { 
			setOnOpen(item, tn, treeModel);
		}
		if (_eventListeners != null) {
			for (Map.Entry<String, EventListener> entry : _eventListeners.entrySet()) {
				item.addEventListener(entry.getKey(), entry.getValue());
			}
		}
	}

	
	private TreeModel getTreeModel() {
		return _tree.getClerzkModel();
	}


	public EventListener getEventListener(String pEventName) {
		return _eventListeners == null ? null : _eventListeners.get(pEventName);
	}

	/**
	 * A null listener removes the entry for that event. The change reaches only items rendered
	 * afterwards, since listeners are added in render.
	 */
	public void setEventListener(String pEventName, EventListener pEventListener) {
		checkNonNull(pEventName);
		if (_eventListeners == null) {
			_eventListeners = new HashMap<String, EventListener>(3);
		}
		if (pEventListener == null) {
			_eventListeners.remove(pEventName);
		}
		else {
			_eventListeners.put(pEventName, pEventListener);
		}		
	}

	/**
	 * The first mapping for a container and type wins. Later attempts are logged and ignored.
	 * Every dependency of the renderers is attached, so any change refreshes all items.
	 */
	public void addTypeMapping(Container pContainer, Element pType, CellRenderer[] pCellRenderers) {
		Map<Element, CellRenderer[]> rendererMappings = _type2branch.get(checkNonNull(pContainer));
		if (rendererMappings == null) {
			rendererMappings = new HashMap<Element, CellRenderer[]>(3);
			_type2branch.put(pContainer, rendererMappings);
		}
		if (rendererMappings.containsKey(pType)) {
			LOG.warn("Illegal attempt to map type {} to cell renderer set {}", pType, pCellRenderers);
			return;
		}
		rendererMappings.put(checkNonNull(pType), checkNonNull(pCellRenderers));
		attachToDeps(pCellRenderers);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notify(VarEvent event) {
		// Events arriving before setTree are ignored.
		if (_tree == null) {
			return;
		}
		_active = false;
		try {
			// Refreshes every cell of every item, whichever variable changed. Each Treerow child
			// must be an UpdatableTreeCell, otherwise the cast throws.
			for (Object o : _tree.getItems()) {
				Treeitem ti = (Treeitem)o;
				Treerow treerow = ti.getTreerow();
				if (treerow != null) {
					for (Object comp : treerow.getChildren()) {
						UpdatableTreeCell tcell = (UpdatableTreeCell)comp;
						tcell.update();
					}
				}
			}
		}
		finally {
			_active = true;
		}
	}
	
	private void setOnOpen(Treeitem pTi, final TreeNode pData, 
			final TreeModel pTreeModel) {
		pTi.addEventListener("onOpen", new EventListener<OpenEvent>() {
			@Override
			public void onEvent(OpenEvent oe) throws Exception {
				if (oe.isOpen()) { 
					pTreeModel.addOpenObject(pData);
				}
				else { 
					pTreeModel.removeOpenObject(pData);
				}
			}
		});
	}
	
	@Override
	public boolean isActive() {
		return _active;
	}

	/**
	 * A renderer serves exactly one tree. A second call throws IllegalStateException.
	 */
	public void setTree(Tree pTree) {
		checkNonNull(pTree);
		if (_tree != null) {
			throw new IllegalStateException("Tree already set");
		}
		this._tree = pTree;
	}
	
	private void attachToDeps(CellRenderer[] pCellRenderers) {
		for (CellRenderer cr : pCellRenderers) { 
			for (Variable var : cr.getDependencies()) {
				var.attach(this);
			}
		}
	}
	
	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
