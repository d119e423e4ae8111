package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.sw.elements.Element;

import org.jgrapht.graph.DefaultDirectedGraph;

/**
 * A directed graph used to model the state of the zks {@link Tree} 
 * components model.
 * If a selection variable is present, the underlying model will trigger
 * also updates on the selection variable. 
 */
public class TreeModelGraph extends DefaultDirectedGraph<TreeNode, TreeEdge> {
	private TreeModel _treeModel;
	
	public TreeModelGraph(TreeModel pTreeModel) {
		// ROOT is added at construction, so every graph, including the replacement made by
		// TreeModel.clear(), starts with it.
		super(new TreeEdgeFactory());
		this._treeModel = checkNonNull(pTreeModel, "tree model");
		addVertex(TreeNode.ROOT);
	}
	
	@Override
	public TreeEdge addEdge(TreeNode pSource, TreeNode pTarget) {
		TreeEdge edge = super.addEdge(pSource, pTarget);
		// The new child comes last among its siblings, whatever edges were made since the
		// factory's last reset.
		edge.setIndex(outDegreeOf(pSource) - 1);
		// A node that wraps an already selected element is selected as soon as its edge puts it in
		// the tree, since the selection is kept by the node's path.
		Variable selectionVar = _treeModel.getSelectionVar();
		if (selectionVar != null) {
			Element wrapped = pTarget.getWrapped();
			if (selectionVar instanceof CollectionVar) {
				if(((CollectionVar) selectionVar).contains(wrapped)){
					_treeModel.addToSelection(pTarget);
				}
			}
			else if(wrapped.equals(selectionVar.getValue())){
				_treeModel.addToSelection(pTarget);
			}
		}
		
		return edge;
	}
	
	@Override
	public boolean removeVertex(TreeNode pVertex) {
		_treeModel.removeFromSelection(pVertex);
		_treeModel.removeOpenObject(pVertex);
		return super.removeVertex(pVertex);
	}
	
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + " not allowed");
		}
		return t;
	}
}
