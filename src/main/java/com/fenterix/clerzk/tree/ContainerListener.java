package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.events.ModelEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jgrapht.DirectedGraph;
import org.jgrapht.traverse.DepthFirstIterator;
import org.zkoss.zul.event.TreeDataEvent;

/**
 * Keeps the tree graph in step with a container's triple and value changes.
 */
public class ContainerListener implements VarListener {

  private static ModelBuilder MODEL_BUILDER = new MemMultiIndexModelBuilder();
  private TreeModel _model;
  private Root _root;

  public ContainerListener(Root pRoot, TreeModel pModel) {
    _model = pModel;
    _root = pRoot;
  }

  @Override
  public void notify(VarEvent event) {
    switch (event.getVarEventType()) {

      case MODEL_EVENT:
        ModelEvent mevent = (ModelEvent) event;
        switch (mevent.getModelEventType()) {
          case TRIPLE_ADDITION_REMOVAL:
            TripleChangeEvent tce = (TripleChangeEvent) mevent;
            // Removals run first, so sibling indexes are compacted before additions append at
            // outDegree - 1.
            dealWithRemovedTriples(tce);
            dealWithAddedTriples(tce);
            break;
          default:
        }


        break;
      case VALUE_CHANGE:
        _model.clear();
        _model.init();
        break;
    }
  }

  private void dealWithRemovedTriples(TripleChangeEvent pTce) {
    if (pTce.getRemovedTriples().isEmpty()) {
      return;
    }

    Model m = MODEL_BUILDER.newModel();
    for (Triple t : pTce.getRemovedTriples()) {
      m.add(t);
    }

    TreeModelGraph g = _model.getGraph();
    // check for paths affected by removed stuff, resolved against a model
    // holding only the removed triples
    DepthFirstIterator<TreeNode, TreeEdge> i = new DepthFirstIterator(
        g, TreeNode.ROOT);
    List<TreeEdge> forRemoval = new ArrayList<>(3);
    while (i.hasNext()) {
      TreeNode node = i.next();
      for (TreeEdge edge : new HashSet<>(g.outgoingEdgesOf(node))) {
        TreeNode target = edge.getTarget();
        // Only nodes from the container that fired the event count; they are compared by identity.
        if (target.getContainer() != pTce.getSource()) {
          continue;
        }

        Element source = edge.getSource().getWrapped();
        RelativePath path = edge.getPath();
        if (path == null) {
          // Edges without a path leave ROOT; they are kept while a root of the tree over the
          // container still holds their target element.
          if (!_model.isRootElement(target)) {
            forRemoval.add(edge);
          }
        } else if (path.resolveN(source, m).contains(target.getWrapped())) {
          forRemoval.add(edge);
        }
      }
    }

    // the list is in dfs order, so reversing the list will give us the correct
    // order of removal
    Collections.reverse(forRemoval);

    Object states = _model.beforeRenumbering();
    for (TreeEdge edge : forRemoval) {
      // perform actual removal
      TreeNode target = edge.getTarget();
      // A node that has no other incoming edge is dropped with its edge, while the edge still
      // gives the node's path, by which the model keeps its selection and open state.
      if (g.inDegreeOf(target) == 1) {
        g.removeVertex(target);
      } else {
        g.removeEdge(edge);
      }
      // fire event
      TreeNode source = edge.getSource();
      // Fired before renumbering, so it carries the index the child had.
      _model.fireEvent(TreeDataEvent.INTERVAL_REMOVED,
                       _model.getPath(source), edge.getIndex(), edge.getIndex());
      // fix indexes
      for (TreeEdge aux : g.outgoingEdgesOf(source)) {
        // Later siblings shift down by one; e.g. removing index 1 of 0,1,2 turns 2 into 1.
        if (aux.getIndex() > edge.getIndex()) {
          aux.setIndex(aux.getIndex() - 1);
        }
      }
    }
    _model.afterRenumbering(states);
  }

  private void dealWithAddedTriples(TripleChangeEvent pTce) {
    if (pTce.getAddedTriples().isEmpty()) {
      return;
    }

    Model m = MODEL_BUILDER.newModel();
    for (Triple t : pTce.getAddedTriples()) {
      m.add(t);
    }

    DirectedGraph<TreeNode, TreeEdge> g = _model.getGraph();
    // check for paths affected by added stuff
    DepthFirstIterator<TreeNode, TreeEdge> i = new DepthFirstIterator(
        g, TreeNode.ROOT);
    i.next();

    // missing root elements
    List<Element> rootElements = new ArrayList<>(_root.getElements());
    for (TreeEdge edge : g.outgoingEdgesOf(TreeNode.ROOT)) {
      rootElements.remove(edge.getTarget().getWrapped());
    }
    for (Element newRootElement : rootElements) {
      _model.newRootElement(newRootElement, _root.getContainer(),
                            _root.isOpen());
    }

    while (i.hasNext()) {
      TreeNode node = i.next();
      Container ctn = node.getContainer();
      if (ctn != pTce.getSource()) {
        continue;
      }

      Element nodeValue = node.getWrapped();
      // The type comes from the container's full model, since the type triple need not be among
      // the added ones.
      Element type = ctn.getValue().getType(nodeValue);
      if (type == null) {
        continue;
      }

      List<BranchDetails> branchDetails = _model.getBranchDetails(ctn, type);
      if (branchDetails == null || branchDetails.isEmpty()) {
        continue;
      }

      boolean sort = false;
      for (BranchDetails details : branchDetails) {
        // Resolved against the added triples only, so just the new children come back.
        List<Element> aux = details.getPath().resolveN(nodeValue, m);
        if (aux.isEmpty()) {
          continue;
        }

        for (Element newChild : aux) {
          // Each root of the container has its listener, so another one may have added it already.
          if (_model.containsEdge(node, newChild)) {
            continue;
          }
          TreeNode tn = new TreeNode(newChild, ctn);
          g.addVertex(tn);
          TreeEdge edge = g.addEdge(node, tn);
          // The new edge goes last; with three children it gets index 2.
          edge.setIndex(g.outDegreeOf(node) - 1);
          edge.setPath(details.getPath());
          _model.fireEvent(TreeDataEvent.INTERVAL_ADDED,
                           _model.getPath(node),
                           edge.getIndex(), edge.getIndex());
          sort = true;
        }
      }

      // sorting
      if (sort) {
        _model.sort(node);
      }
    }

    _model.containerChanged((Container) pTce.getSource());
  }

  @Override
  public boolean isActive() {
    return true;
  }
}
