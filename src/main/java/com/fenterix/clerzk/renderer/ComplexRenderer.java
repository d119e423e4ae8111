package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.RoLiteralValue;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jgrapht.graph.SimpleDirectedGraph;
import org.zkoss.zul.impl.XulElement;

/**
 * 
 * Represents a component renderer that is constructed
 * from a set of pre-defined components put into a (directed)
 * graph. This allows for clean, declarative code to define UI components.
 *
 */
public class ComplexRenderer extends AbstractComponentRenderer {

	/**
	 * 
	 * Represents an edge in the graph formed by the components being declared. 
	 * This edge indicates the relationship between components. This is here
	 * to allow the modelling of the order in which children are added
	 * to a specific node.
	 *
	 */
	public static class OrderedEdge implements Comparable<OrderedEdge>, Serializable {

		private static final long serialVersionUID = 8269673797141599723L;
		
		/**
		 * Edges compare by order alone, so two equal orders would collapse into one entry in a
		 * TreeSet. link numbers each source's edges 1, 2, 3 to keep them distinct.
		 */
		private int _order = 0;
		
		public void setOrder(int pOrder) {
			_order = pOrder;
		}
		
		public int getOrder() {
			return _order;
		}

		public int compareTo(OrderedEdge o) {
			return _order < o._order ? -1 : (_order == o._order ? 0 : 1);
		}
		
	}
	
	/**
	 * Vertices are ComponentInfo or ComponentRenderer instances, and edges run from parent to
	 * child. SimpleDirectedGraph allows no self-loops and no parallel edges.
	 */
	private SimpleDirectedGraph<Object, OrderedEdge> _componentGraph = new SimpleDirectedGraph<Object, OrderedEdge>(OrderedEdge.class);

	private Serializable _startFrom;
	
	/**
	 * Child renderers in first-link order, without duplicates. getLiteralValue joins their
	 * literals in this order.
	 */
	protected List<AbstractComponentRenderer> _crenderers = new ArrayList<AbstractComponentRenderer>(3);
	
	private static final long serialVersionUID = 4203158629486959699L;
	
	/**
	 * 
	 * Adds a new component by instantiating an object of the class
	 * <em>pNode</em>.
	 * 
	 * @param pNode
	 * @return a {@link ComponentInfo} instance that represents the piece
	 * 		of information about the component being added. That instance
	 * 		is returned so that clients of the API can configure the newly
	 * 		added component.
	 */
	public ComponentInfo add(Class<? extends XulElement> pNode) {
		return add(pNode, Collections.<String, Object> emptyMap());
	}
	
	/**
	 * 
	 * Adds a new component by instantiating an object of the class
	 * <em>pNode</em>, assigning it the (attribute, value) pair 
	 * <em>(pAtt, pValue)</em>.
	 * 
	 * @param pNode
	 * @return a {@link ComponentInfo} instance that represents the piece
	 * 		of information about the component being added. That instance
	 * 		is returned so that clients of the API can configure the newly
	 * 		added component.
	 */
	public ComponentInfo add(Class<? extends XulElement> pNode, String pAtt, Object pValue) {
		return add(pNode, Collections.singletonMap(pAtt, pValue));
	}
	
	/**
	 * 
	 * Adds a new component by instantiating an object of the class
	 * <em>pNode</em>, assigning it (a) the set of (attribute, value) pairs indicated
	 * in <em>pNodeAtts</em>.
	 * 
	 * @param pNode
	 * @param pNodeAtts
	 * @return a {@link ComponentInfo} instance that represents the piece
	 * 		of information about the component being added. That instance
	 * 		is returned so that clients of the API can configure the newly
	 * 		added component.
	 */
	public ComponentInfo add(Class<? extends XulElement> pNode, Map<String, Object> pNodeAtts) {
		checkNonNull(pNode);
		checkNonNull(pNodeAtts);
		// The node copies the map, so the returned node can be configured further even when the
		// shorter add overloads pass immutable maps.
		ComponentInfo node = new ComponentInfo(pNode, pNodeAtts);
		_componentGraph.addVertex(node);
		return node;
	}

	/**
	 * 
	 * Defines the node from which the graph should be traversed for the purposes
	 * of {@link #render(Element)}. If not set, an {@link IllegalStateException}
	 * is thrown when invoking said method.
	 * 
	 * @param pStartFrom
	 */
	public void setStartFrom(Serializable pStartFrom) {
		_startFrom = checkNonNull(pStartFrom);
		// The start node must already have been added with add or link.
		if (!_componentGraph.containsVertex(_startFrom)) {
			throw new IllegalArgumentException("The specified start node does not belong to the component graph");
		}
	}
	
	/**
	 * 
	 * Links between the component represented by <em>pFrom</em>
	 * to the one represented by <em>pTo</em>.
	 * 
	 * @param pFrom
	 * @param pTo
	 */
	public void link(ComponentInfo pFrom, ComponentInfo pTo) {
		// Both ends must already be graph vertices. The order is the source's out-degree after
		// adding, so successive children of one node get 1, 2, 3 and are appended in link order.
		checkNonNull(pFrom);
		checkNonNull(pTo);
		_componentGraph.addEdge(pFrom, pTo).setOrder(_componentGraph.outDegreeOf(pFrom));
	}
	
	/**
	 * 
	 * Links between the component represented by <em>pFrom</em>
	 * to the one represented by the rendering represented by <em>pTo</em>.
	 * This is useful to attach child components to the ones
	 * declared in this renderer.
	 * 
	 * @param pFrom
	 * @param pTo
	 */
	public void link(ComponentInfo pFrom, AbstractComponentRenderer pTo) {
		checkNonNull(pFrom);
		checkNonNull(pTo);
		// A renderer becomes a vertex on its first link. Adding an existing vertex changes
		// nothing.
		_componentGraph.addVertex(pTo);
		_componentGraph.addEdge(pFrom, pTo).setOrder(_componentGraph.outDegreeOf(pFrom));
		if (!_crenderers.contains(pTo))
			_crenderers.add(pTo);
	}
	
	/* (non-Javadoc)
	 * @see com.fenterix.clerzk.renderer.AbstractComponentRenderer#render(com.fenterix.sw.elements.Element)
	 */
	@Override
	public XulElement render(Element pElement) {
		// Checked here because createComponent walks the graph from this node.
		if (_startFrom == null) {
			throw new IllegalStateException("No start node has been set");
		}
		return super.render(pElement);
	}

	@Override
	protected XulElement createComponent(Element pValue) {
		// Builds the whole tree from the start node. Each renderer vertex produces its own
		// subtree.
		return innerRender(_startFrom, pValue);
	}

	@Override
	protected void specificRender(XulElement pComp, Element pValue) {
		// Nodes made by child renderers carry them under "crenderer" and are re-rendered by them.
		// The recursion then visits every child, including those of delegated nodes.
		if (pComp.hasAttribute("crenderer")) {
			((ComponentRenderer) pComp.getAttribute("crenderer")).render(pComp, pValue);
		}
		for (Object o: pComp.getChildren()) {
			specificRender((XulElement) o, pValue);
		}
	}

	public LiteralValue getLiteralValue(Element pElement) {
		// Collects each child renderer's value in order and joins the literals with '/'. For
		// example, "a" and "b" give "a/b". With no child renderers the literal is empty and the
		// value array is empty.
		Object[] value = new Object[_crenderers.size()];
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (AbstractComponentRenderer cr: _crenderers) {
			LiteralValue lv = cr.getLiteralValue(pElement);
			value[i] = lv.getValue();
			sb.append(lv.getLiteral());
			i++;
			if (i < _crenderers.size()) sb.append('/');
		}
		return new RoLiteralValue(sb.toString(), value);
	}
	
	private XulElement innerRender(Object pNode, Element pElement) {
		XulElement renderedComponent = null;
		if (pNode instanceof ComponentInfo) {
			ComponentInfo node = (ComponentInfo)pNode;
			renderedComponent  = node.instantiate();
		} else if (pNode instanceof ComponentRenderer) {
			ComponentRenderer renderer = (ComponentRenderer)pNode;
			renderedComponent = renderer.render(pElement);
			// Marks the node so specificRender can later find the renderer that made it.
			renderedComponent.setAttribute("crenderer", renderer);
		}
		// Copied into a TreeSet so children follow edge order rather than the graph's iteration
		// order.
		SortedSet<OrderedEdge> outgoingEdges = new TreeSet<OrderedEdge>(_componentGraph.outgoingEdgesOf(pNode));
		for (OrderedEdge edge: outgoingEdges) {
			// A vertex reached through several parents is rendered anew on each path.
			renderedComponent.appendChild(innerRender(_componentGraph.getEdgeTarget(edge), pElement));
		}
		return renderedComponent;
	}
	
	protected static <T> T checkNonNull(T t) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		return t;
	}
}
