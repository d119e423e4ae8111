/*
 * Pairs an element with the container whose model holds it, so a tree node can look up its type
 * and branches in that model; ROOT is the single container-less top node.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

/**
 * A wrapper for Elements enclosed by a Container. 
 */
public class TreeNode {
	/**
	 * The tree model tests for this node by identity (==), and it is the only instance made
	 * without a container.
	 */
	public static final TreeNode ROOT = new TreeNode();
	
	private Element _wrapped;
	private Container _container;
	
	private TreeNode() {
		this._wrapped = new URIRef("http://www.tree-model.example/clerzk/TreeRoot");
	}
	
	public TreeNode(Element pWrapped, Container pContainer) {
		this._wrapped = checkNonNull(pWrapped);
		this._container = checkNonNull(pContainer);
	}

	public Element getWrapped() {
		return _wrapped;
	}
	
	public Container getContainer() {
		return _container;
	}
	
	public Model getContainingModel() {
		return _container.getValue();
	}

	@Override
	public String toString() {
		return String.format("TN[%s]", _wrapped);
	}

	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
