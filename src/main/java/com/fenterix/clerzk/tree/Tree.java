package com.fenterix.clerzk.tree;

/**
 * Wrapper for the {@link org.zkoss.zul.Tree} in which one does not need to play with component instances directly.
 * {@link TItemRenderer} instances do not have to be associated with the tree at construction they can register reference
 * just before tree is associated with the renderer. 
 * One must bear in mind that a tree uses a {@link TreeModel} which wraps a variable structure 
 * to be prepared to create substructure at request (when a node is opened).
 */
public class Tree extends org.zkoss.zul.Tree {
	
	private TreeModel _rref;
	
	public Tree() {
		super();
	}
	
	/**
	 * Sets {@link TItemRenderer} for tree items rendering
	 * Sets bi-directional references.
	 * 
	 * @param pRenderer	Item renderer
	 */
	public void setRenderer(TItemRenderer pRenderer) {
		// setTree runs before the renderer is installed, so render can already reach the tree
		// model. A renderer already bound elsewhere throws before the tree's renderer changes.
		checkNonNull(pRenderer);
		pRenderer.setTree(this);
		super.setItemRenderer(pRenderer);
	}
	
	/**
	 * Overrides parent in not allowing model setting not of type {@link TreeModel}.
	 * 
	 * @see TreeModel
	 */
	@Override
	public void setModel(org.zkoss.zul.TreeModel model) {
		// Null is not an instance, so setModel(null) throws too. The back-reference is set only
		// after the parent accepted the model.
		if (model instanceof TreeModel) { 
			super.setModel(model);
			_rref = (TreeModel)model;
			_rref.setTree(this);
		}
		else { 
			throw new IllegalArgumentException("Not a clerzk tree model: " + model);
		}
	}
	
	/**
	 * Returns local ClerZK reference to tree model
	 * 
	 * @return TreeModel
	 */
	public TreeModel getClerzkModel() {
		// Null until setModel has been called.
		return _rref;
	}

	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
