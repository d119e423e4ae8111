package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.path.RelativePath;

/**
 * Edge of a tree, connecting a source {@link TreeNode} to a target {@link TreeNode}.
 * <br>
 * Carries an order index and the relative access path between the nodes.
 */
public class TreeEdge { 

	private TreeNode _source;
	private TreeNode _target;
	private int _index;
	private RelativePath _path;
	
	public RelativePath getPath() {
		return _path;
	}

	public void setPath(RelativePath pPath) {
		_path = pPath;
	}

	/**
	 * The path is not set here and stays null until setPath.
	 */
	public TreeEdge(TreeNode pSource, TreeNode pTarget, int pIndex) {
		_source = pSource;
		_target = pTarget;
		_index = pIndex;
	}
	
	public TreeNode getSource() {
		return _source;
	}
	
	public TreeNode getTarget() {
		return _target;
	}
	
	public int getIndex() {
		return _index;
	}
	
	public void setIndex(int pIndex) {
		_index = pIndex;
	}
		
	@Override
	public String toString() {
		// Index 2, source A, no path and target B format as "2: A > null > B".
		return String.format("%s: %s > %s > %s", _index, _source, _path, _target);
	}
}
