/*
 * Creates tree edges numbered in creation order, from 0 until reset.
 */
package com.fenterix.clerzk.tree;

import org.jgrapht.EdgeFactory;

public class TreeEdgeFactory implements EdgeFactory<TreeNode, TreeEdge> {

	/**
	 * Increases order number on each edge creation.
	 */
	private int _cnt = 0;
	
	public void reset() {
		_cnt = 0;
	}
	
	@Override
	public TreeEdge createEdge(TreeNode pSource, TreeNode pTarget) {
		// The first edge after construction or reset gets index 0, and the next gets 1.
		int currentIndex = _cnt;
		_cnt++;
		return new TreeEdge(pSource, pTarget, currentIndex);
	}
}
