package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.CompoundSortByProperty;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.SortByProperty;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedVariable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerk.pfe.impl.tr.ListHashMap;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.jgrapht.alg.DijkstraShortestPath;
import org.jgrapht.traverse.DepthFirstIterator;
import org.zkoss.zul.AbstractTreeModel;
import org.zkoss.zul.Treeitem;
import org.zkoss.zul.event.TreeDataEvent;

/*
 * A zkoss model representing the data structure of Tree components.
 */
public class TreeModel extends AbstractTreeModel<TreeNode> implements VarListener {
	/** Lock, used in {@link #buildNodes(TreeNode)} */
	private ReentrantLock _buildNodesLock = new ReentrantLock();
	/* structural information about the tree */
	/** A {@link List} of all Root instances that define the first level of the tree model.  */
	private List<Root> _roots = new ArrayList<Root>(2); // we assume not many roots will exist 
	/** A {@link Map} that associates Container instances with branch definitions. */
	private Map<Container, ListHashMap<Element, BranchDetails>> _branches = new HashMap<Container, ListHashMap<Element,BranchDetails>>(3);   // not many "simultaneous" types available
	/** A {@link Map} that associates Container instances with node sorting definitions. */
	private Map<Container, Map<Element, RelativePath>> _sorting = new HashMap<Container, Map<Element,RelativePath>>(3);   // not many "simultaneous" types available	

	
	private Variable _selectionVar;
	private boolean _active = true;
	private boolean _skipSelectionVar = false;
	
	/** A {@link TreeModelGraph} used to track the state of the tree. */
	private TreeModelGraph _graph;
	private Tree _tree;
	
	/**
	 * The graph's constructor adds TreeNode.ROOT; the selection variable is read only when an edge
	 * is added (TreeModelGraph.addEdge).
	 */
	public TreeModel() {
		super(TreeNode.ROOT);
		this._graph = new TreeModelGraph(this);
	}

	public void setTree(Tree pTree) {
		_tree = checkNonNull(pTree, "tree");
	}
	
	public Variable getSelectionVar() {
		return _selectionVar;
	}
	
	/**
	 * The listener moves from the old variable to the new one, so this model only ever listens to
	 * the current selection variable.
	 */
	public void setSelectionVar(Variable pSelectionVar) {
		if (_selectionVar != null) {
			_selectionVar.detach(this);
		}
		
		_selectionVar = pSelectionVar;
		
		if (_selectionVar != null) {
			_selectionVar.attach(this);
		}
	}
	
	public boolean isActive() {
		return _active;
	}
	
	/**
	 * Copies the selection variable into the tree. _active stays false while the variable is being
	 * written back, so isActive() reports that the change comes from this model.
	 */
	public void notify(VarEvent event) {
		if (_selectionVar == null) {
			return;
		}

		// An empty or null selection clears the tree. The flag makes a clearSelection or
		// removeFromSelection call that reaches this model during the clear leave the variable
		// untouched.
		if (nullOrEmpty()) {
			try {
				_skipSelectionVar = true;
				_tree.clearSelection();
			}
			finally {
				_skipSelectionVar = false;
			}
			
			return;
		}
		
		
		/*
		 * If the selection var is a collection var we can have multiple selection
		 */
		final Collection<Element> accordingToSelVar = _selectionVar instanceof CollectionVar?
				(Collection<Element>) _selectionVar : Collections.singleton((Element) _selectionVar.getValue());
				
		try {
			_skipSelectionVar = true;
			_active = false;
			// Only items the tree currently holds are compared. Nodes that have not been rendered
			// yet are selected later, in TreeModelGraph.addEdge.
			if (_tree.isMultiple()) {
				for (Object obj:_tree.getItems()) {
					Treeitem item = (Treeitem) obj;
					TreeNode tn = (TreeNode) item.getValue();
					Element value = tn.getWrapped();
					
					if (accordingToSelVar.contains(value)) {
						_tree.addItemToSelection(item);
						addToSelection(tn);
					}
					else {
						_tree.removeItemFromSelection(item);
						removeFromSelection(tn);
					}
				}
			}
			else {			
				// The value is known to be non-null here, because nullOrEmpty() returned false
				// above.
				final Element selectedElement = accordingToSelVar.iterator().next();
				
				_tree.selectItem(findTreeItem(selectedElement));
				// One element can appear under several parents, so every node that wraps it joins
				// the model selection.
				for (TreeNode tn:findTreeNode(selectedElement)) {
					addToSelection(tn);					
				}
			}
		}
		finally {
			_skipSelectionVar = false;
			_active = true;
		}
	}

	/**
	 * Returns the first rendered item that wraps the element, or null when none does.
	 */
	private Treeitem findTreeItem(Element pElement) {
		Treeitem ti = null;
		
		for (Object obj:_tree.getItems()) {
			Treeitem item = (Treeitem) obj;
			TreeNode tn = (TreeNode) item.getValue();
			if (pElement.equals(tn.getWrapped())) {
				ti = item;
				break;
			}
		}
		return ti;
	}
	
	/**
	 * A collection variable counts as empty when it has no entries or when its value is null.
	 */
	private boolean nullOrEmpty() {
		return (_selectionVar instanceof CollectionVar && ((CollectionVar)_selectionVar).isEmpty()) || _selectionVar.getValue() == null;
	}
	
	/**
	 * Adds a {@link TreeNode} to the tree selection also updating the selection Variable, if available.
	 * Both the tree (on a user's selection) and addToSelection select through the node's path.
	 */
	@Override
	public boolean addSelectionPath(int[] pPath) {
		if (_selectionVar != null) {
			try {
				_active = false;
				Element wrapped = getChild(pPath).getWrapped();
				if (_selectionVar instanceof CollectionVar) {
					((CollectionVar) _selectionVar).add(wrapped);
				}
				else {
					_selectionVar.setValue(wrapped);
				}
			}
			finally {
				_active = true;
			}
		}
		
		return super.addSelectionPath(pPath);
	}
		
	@Override
	public void clearSelection() {
		if (_selectionVar != null) {
			// The skip flag is one-shot: the first call that sees it resets it and leaves the
			// variable alone.
			if (_skipSelectionVar) {
				_skipSelectionVar = false;
			}
			else {
				try {
					_active = false;
					if (_selectionVar instanceof CollectionVar) {
						((CollectionVar) _selectionVar).clear();
					}
					else {
						_selectionVar.setValue(null);
					}
				}
				finally {
					_active = true;
				}
			}
		}
		
		super.clearSelection();
	}
	
	@Override
	public boolean removeSelectionPath(int[] pPath) {
		TreeNode treeNode = getChild(pPath);
		if (_selectionVar != null && treeNode != null) {
			if (_skipSelectionVar) {
				_skipSelectionVar = false;
			}
			else {
				try {
					_active = false;
					Element wrapped = treeNode.getWrapped();
					if (_selectionVar instanceof CollectionVar) {
						((CollectionVar) _selectionVar).remove(wrapped);
					}
					else if (wrapped.equals(_selectionVar.getValue())) {
						_selectionVar.setValue(null);
					}
				}
				finally {
					_active = true;
				}
			}
		}
		
		return super.removeSelectionPath(pPath);
	}	
	/**
	 * Adds a <em>derived</em> {@link Root} to this model created with the given
	 * {@link DerivedVariable}.
	 * @param pDerivedVariable the derivation of the elements to be presented in the roots
	 * @param pOpen a boolean indicating if the roots should be displayed with expanded or not
	 */
	public void addRoot(DerivedVariable pDerivedVariable, boolean pOpen) {
		addRoot(new DerivedVarRoot(checkNonNull(pDerivedVariable, "derived variable"), pOpen));
	}
	
	/**
	 * Registers an empty branch map for the root's container, unless an earlier root did. addBranch
	 * and addSorting reject any container that was not registered here first.
	 */
	public void addRoot(Root pRoot) {
		_roots.add(checkNonNull(pRoot, "root"));
		Container ctn = pRoot.getContainer();
		if (!_branches.containsKey(ctn)) {
			_branches.put(ctn, new ListHashMap<Element, BranchDetails>(2)); // conserve space
		}
		ctn.attach(new ContainerListener(pRoot, this));
	}
	
	/**
	 * A later call for the same container and type replaces the earlier path.
	 */
	public void addSorting(Container pContainer, Element pType, RelativePath pPath) {
		checkNonNull(pContainer, "container");
		checkNonNull(pType, "type");
		checkNonNull(pPath, "path");
		if (!_branches.containsKey(pContainer)) {
			throw new IllegalArgumentException("Container " + pContainer.getName() + " is not bound to any root");
		}
		Map<Element, RelativePath> sortingMappings = _sorting.get(pContainer);
		if(sortingMappings == null) {
			sortingMappings = new HashMap<Element, RelativePath>(3);
			_sorting.put(pContainer, sortingMappings);
		}
		
		sortingMappings.put(pType, pPath);
	}
	
	public void addSorting(Element pType, SortByProperty pSortByProperty) {
		addSorting(pSortByProperty.getContainer(), pType, pSortByProperty.getPath());
	}
	
	/**
	 * Only the first property of the compound is used for ordering.
	 */
	public void addSorting(Element pType, CompoundSortByProperty pCompound) {
		addSorting(pType, pCompound.getFirst());
	}
	
	public void addBranch(Container pContainer, Element pType, RelativePath pPath) {
		addBranch(pContainer, pType, pPath, false);
	}

	public void addBranch(Container pContainer, Element pType, RelativePath pPath, boolean pOpen) {
		checkNonNull(pContainer, "container");
		checkNonNull(pType, "type");
		checkNonNull(pPath, "path");
		if (!_branches.containsKey(pContainer)) {
			throw new IllegalArgumentException("Container " + pContainer.getName() + " is not bound to any root");
		}
		BranchDetails details = new BranchDetails();
		details.setPath(pPath);
		details.setOpen(pOpen);
		// Several branches can be registered for one type; getBranchDetails returns all of them as
		// a list.
		_branches.get(pContainer).put(pType, details);
	}
	
	@Override
	public TreeNode getChild(TreeNode parent, int index) {
		TreeNode child = null;
		for (TreeEdge edge:_graph.outgoingEdgesOf(parent)) {
			if (edge.getIndex() == index) {
				child = edge.getTarget();
				break;
			}
		}
		
		return child;
	}

	/**
	 * Reads the path off the graph, up the edges from the node to ROOT, so that only the nodes
	 * built so far are visited (a search through the whole tree never ends on cyclic data). A node
	 * that is not in the tree has an empty path.
	 */
	@Override
	public int[] getPath(TreeNode pNode) {
		List<Integer> indexes = new ArrayList<Integer>(3);
		for (TreeNode node = pNode; node != TreeNode.ROOT; ) {
			if (!_graph.containsVertex(node) || _graph.inDegreeOf(node) == 0) {
				return new int[0];
			}
			TreeEdge edge = _graph.incomingEdgesOf(node).iterator().next();
			indexes.add(0, edge.getIndex());
			node = edge.getSource();
		}
		int[] path = new int[indexes.size()];
		for (int i = 0; i < path.length; i++) {
			path[i] = indexes.get(i);
		}
		return path;
	}

	@Override
	public boolean isLeaf(TreeNode node) {		
		// ROOT is never a leaf, so the first level is always built.
		return node != TreeNode.ROOT && _isLeaf(node);
	}
	
	@Override
	public int getChildCount(TreeNode tn) {
		// Children are built lazily, on the first count of a non-leaf node that has no edges yet.
		// After that the count comes straight from the graph.
		if (!_graph.containsVertex(tn)) {
			_graph.addVertex(tn);
		}
		
		if (_graph.outDegreeOf(tn) == 0 && !isLeaf(tn)) {			
			((TreeEdgeFactory) _graph.getEdgeFactory()).reset();
			
			if (tn == TreeNode.ROOT) {
				buildRootNodes();
			}
			else {
				buildNodes(tn);
			}					
		}
		
		return _graph.outDegreeOf(tn);
	}
	
	@Override
	public Set<TreeNode> getSelection() {
		return super.getSelection();
	}
	
	public Set<Element> getSelectedElements() {
		return extractElements(getSelection());
	}
	
	/**
	 * Nodes that wrap the same element collapse into one entry. Null or empty input yields an
	 * immutable empty set.
	 */
	public Set<Element> extractElements(Collection<TreeNode> pNodes) {
		if (pNodes == null || pNodes.isEmpty()) {
			return Collections.emptySet();
		}
		
		Set<Element> elements = new HashSet<Element>(pNodes.size());
		for (TreeNode tn:pNodes) {
			elements.add(tn.getWrapped());
		}
		
		return elements;
	}

	/**
	 * Walks only the nodes built so far, starting at ROOT.
	 */
	private Set<TreeNode> findTreeNode(Element pElement) {
		checkNonNull(pElement, "element");
		
		Set<TreeNode> tns = new HashSet<TreeNode>(3);
		DepthFirstIterator<TreeNode, TreeEdge> i = new DepthFirstIterator<TreeNode, TreeEdge>(_graph, TreeNode.ROOT);
		while(i.hasNext()) {
			TreeNode tn = i.next();
			if (tn.getWrapped().equals(pElement)) {
				tns.add(tn);
			}
		}
		
		return tns;
	}

	/**
	 * The new root is appended after the existing ones. With 3 roots (indices 0..2) it gets index
	 * 3, and only that single index is announced. It is opened after that, when the tree holds its
	 * item.
	 */
	void newRootElement(Element e, Container pContainer, boolean pOpen) {
		TreeNode tn = new TreeNode(e, pContainer);
		_graph.addVertex(tn);
		
		int index = _graph.outDegreeOf(TreeNode.ROOT);
		TreeEdge edge = _graph.addEdge(TreeNode.ROOT, tn);
		edge.setIndex(index);
		
		fireEvent(TreeDataEvent.INTERVAL_ADDED, getPath(TreeNode.ROOT), index, index);
		setOpen(tn, pOpen);
	}
	
	private void setOpen(TreeNode pTn, boolean pOpen) {
		if (pOpen) {
			addOpenObject(pTn);
		}
		else {
			removeOpenObject(pTn);
		}
	}
	
	TreeModelGraph getGraph() {
		return _graph;
	}
	
	/**
	 * Whether a root over the node's container still holds the node's element.
	 */
	boolean isRootElement(TreeNode pNode) {
		for (Root root:_roots) {
			if (root.getContainer() == pNode.getContainer() && root.getElements().contains(pNode.getWrapped())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Roots are ordered by the TreeMap key. Two roots with the same key keep only the last one
	 * put. Roots whose container holds no model are skipped.
	 */
	private void buildRootNodes() {
		SortedMap<String, ElementRoot> aux = new TreeMap<String, ElementRoot>();
		for (Root root:_roots) {
			Container ctn = root.getContainer();
			Model m = ctn.getValue();
			if (m == null) {
				continue;
			}
			
			for (Element rootElement:root.getElements()) {
				String orderingKey = null;
				Map<Element, RelativePath> sortingMappings = _sorting.get(ctn);
				if (sortingMappings != null && !sortingMappings.isEmpty()) {
					Element type = m.getType(rootElement);
					if (sortingMappings.containsKey(type)) {
						Element sortingElement = sortingMappings.get(type).resolveOne(rootElement, m);
						if (sortingElement != null && sortingElement.isLiteral()) {
							orderingKey  = sortingElement.asLiteral().getValue();
						}
					}
				}
				
				// The unlabeled fallback starts with "~" (0x7E), which sorts after ASCII letters
				// and digits. For example, "~item" comes after both "Zed" and "apple".
				if (orderingKey == null) {
					orderingKey = rawLabel(rootElement);
				}
				
				aux.put(orderingKey, new ElementRoot(rootElement, root));				
			}
		}
		
		for (ElementRoot er:aux.values()) {
			Root root = er.getRoot();
			TreeNode tn = new TreeNode(er.getElement(), root.getContainer());
			if (_graph.containsVertex(tn)) {
				continue;
			}
			_graph.addVertex(tn);
			_graph.addEdge(TreeNode.ROOT, tn);
			
			setOpen(tn, root.isOpen());
		}
	}
	
	/**
	 * Returns at once when the same thread is already building, for example when a callback while
	 * an edge is added (TreeModelGraph.addEdge selects the new node) asks for a child count. Other
	 * threads wait until the build is done.
	 */
	void buildNodes(TreeNode pParent) {
		if (_buildNodesLock.isHeldByCurrentThread()) {
			return; // recursion prevention
		}
		
		_buildNodesLock.lock();
		try {
			Model model = pParent.getContainingModel();
			if (model == null) {
				return;
			}
			Element parentRsc = pParent.getWrapped();
			Element type = model.getType(parentRsc);
			if (type == null) {
				return;
			}
			
			Container ctn = pParent.getContainer();
			ListHashMap<Element, BranchDetails> typeMappings = _branches.get(ctn);
			List<BranchDetails> childrenPaths = typeMappings.get(type);
			if (childrenPaths == null) {
				return;
			}
			
			SortedMap<String, ElementDetails> orderingMap = new TreeMap<String, ElementDetails>();
			for (BranchDetails details:childrenPaths) {
				List<Element> children = details.getPath().resolveN(parentRsc, model);
				
				// Children are keyed by label, so two children with the same label keep only the
				// one put last.
				if (_sorting.isEmpty()) {
					for (Element childElement:children) {
						orderingMap.put(rawLabel(childElement), new ElementDetails(childElement, details));
					}
				}
				else {
					for (Element childElement:children) {
						Element childNodeType = model.getType(childElement);
						RelativePath labelPath = _sorting.containsKey(ctn) ? _sorting.get(ctn).get(childNodeType) : null;
						String label = rawLabel(childElement);
						if (labelPath != null) {
							Element childNodeLabel = labelPath.resolveOne(childElement, model);
							if (childNodeLabel != null && childNodeLabel.isLiteral()) {
								label = childNodeLabel.asLiteral().getValue();
							}
						}
						
						orderingMap.put(label, new ElementDetails(childElement, details));
					}
				}				
			}
			
			for (ElementDetails ed:orderingMap.values()) {
				Element e = ed.getElement();
				// An element that is already a child of this parent is not added again.
				if (containsEdge(pParent, e)) {
					continue;
				}
				
				TreeNode tn = new TreeNode(e, ctn);
				_graph.addVertex(tn);
				TreeEdge edge = _graph.addEdge(pParent, tn);
				// The index equals the child's position in label order. For example, the third
				// child added gets 2.
				edge.setIndex(_graph.outDegreeOf(pParent) - 1);		
				
				BranchDetails details = ed.getDetails();
				edge.setPath(details.getPath());
				if (details.isOpen()) {
					// do not auto-open a node whose element already appears on the path from the root
					boolean open = true;
					// If this node's element already lies on the path from the root, it stays
					// closed, so cyclic data does not expand without end.
					DijkstraShortestPath<TreeNode, TreeEdge> shortestPath = new DijkstraShortestPath<TreeNode, TreeEdge>(_graph, TreeNode.ROOT, pParent);
					for (TreeEdge spe:shortestPath.getPathEdgeList()) {
						TreeNode target = spe.getTarget(); 
						if (target.getWrapped().equals(e)) {
							open = false;
							break;
						}
					}

					// When the branch is not marked open, setOpen is not called at all and the
					// node keeps its current open state.
					setOpen(tn, open);
				}
			}			
		}
		finally {
			_buildNodesLock.unlock();
		}
	}

	private String rawLabel(Element pElement) {
		return "~" + pElement.asURIRef().getLocalName();
	}
	
	List<BranchDetails> getBranchDetails(Container pCtn, Element pType) {
		// The container must have been registered through addRoot; otherwise the map lookup yields
		// null and this call throws.
		return _branches.get(pCtn).get(pType);
	}
	
	@SuppressWarnings("unchecked")
	void containerChanged(Container pContainer) {
		if (!_sorting.containsKey(pContainer)) {
			return;
		}
		
		DepthFirstIterator<TreeNode, TreeEdge> dfi = new DepthFirstIterator<TreeNode, TreeEdge>(_graph, TreeNode.ROOT);
		List<TreeNode> nodes = new ArrayList<TreeNode>(5);
		while(dfi.hasNext()) {
			nodes.add(dfi.next());
		}
		
		java.util.Collections.reverse(nodes);
		for (TreeNode tn:nodes) {
			sort(tn);		
		}
	}
	
	/**
	 * Renumbers the children 0..n-1 in label order. If any index moved, the whole range is
	 * reported as removed and then re-added. For example, 4 children produce events for 0..3. A
	 * parent with no children fires nothing.
	 */
	void sort(TreeNode pParent) {
		if (_sorting.isEmpty()) {
			return;
		}

		boolean orderChanged = false;
		Object states = beforeRenumbering();
		SortedMap<String, TreeEdge> orderingMap = new TreeMap<String, TreeEdge>();
		for (TreeEdge edge:_graph.outgoingEdgesOf(pParent)) {
			TreeNode childNode = edge.getTarget();
			
			Container ctn = childNode.getContainer();
			Model m = ctn.getValue();
			if (m == null) {
				continue;
			}
			
			Element childElement = childNode.getWrapped();
			Element childNodeType = m.getType(childElement);
			RelativePath labelPath = _sorting.containsKey(ctn) ? _sorting.get(ctn).get(childNodeType) : null;
			
			String label = rawLabel(childElement);
			if (labelPath != null) {
				Element childNodeLabel = labelPath.resolveOne(childElement, m);
				if (childNodeLabel != null && childNodeLabel.isLiteral()) {
					label = childNodeLabel.asLiteral().getValue();
				}
			}
			
			orderingMap.put(label, edge);
		}
		
		int cnt = 0;
		for (Map.Entry<String, TreeEdge> entry:orderingMap.entrySet()) {
			TreeEdge edge = entry.getValue();
			orderChanged |= edge.getIndex() != cnt;
			edge.setIndex(cnt);			
			cnt++;
		}
		
		if (orderChanged) {
			afterRenumbering(states);
			fireEvent(TreeDataEvent.INTERVAL_REMOVED, getPath(pParent), 0, cnt - 1);
			fireEvent(TreeDataEvent.INTERVAL_ADDED, getPath(pParent), 0, cnt - 1);
			// The tree made the children's items anew, closed and not selected. As when it renders
			// children, an open leaf stays closed; the open ones render their own children.
			for (TreeEdge edge:_graph.outgoingEdgesOf(pParent)) {
				TreeNode child = edge.getTarget();
				if (!isLeaf(child) && isObjectOpened(child)) {
					fireOpenChanged(getPath(child));
				}
				if (isSelected(child)) {
					fireSelectionChanged(getPath(child));
				}
			}
		}
	}
	
	/**
	 * Open and selected nodes are kept as index paths. Takes them as nodes before siblings are
	 * renumbered, for {@link #afterRenumbering(Object)}.
	 */
	Object beforeRenumbering() {
		return beforeSort();
	}
	
	/**
	 * Puts the open and selected nodes back at their present paths, unseen by the tree. A node
	 * that left the tree comes back with an empty path, which is dropped.
	 */
	void afterRenumbering(Object pStates) {
		afterSort(pStates);
		dropEmptyPaths(_opens);
		dropEmptyPaths(_selection);
	}
	
	private static void dropEmptyPaths(Set<Path> pPaths) {
		for (Iterator<Path> i = pPaths.iterator(); i.hasNext(); ) {
			if (i.next().path.length == 0) {
				i.remove();
			}
		}
	}
	
	boolean containsEdge(TreeNode pParent, Element pElement) {
		boolean contains = false;
		for (TreeEdge t:_graph.outgoingEdgesOf(pParent)) {
			Element e = t.getTarget().getWrapped();
			if (e.equals(pElement)) {
				contains = true;
				break;
			}
		}
		
		return contains;
	}

	/**
	 * Literal elements and nodes without a model are leaves. Any other node is a leaf unless at
	 * least one of its branch paths resolves to an element.
	 */
	private boolean _isLeaf(TreeNode node) {
		Container ctn = node.getContainer();
		Model m = ctn.getValue();

		if (!node.getWrapped().isLiteral() && m != null) {
			List<BranchDetails> branchDetails = _branches.get(ctn).get(m.getType(node.getWrapped()));
			if (branchDetails == null || branchDetails.isEmpty()) {
				return true;
			}
			else {
				boolean hasChildren = false;
				
				for (BranchDetails bd:branchDetails) {
					hasChildren = bd.getPath().resolveOne(node.getWrapped(), m) != null;
					if (hasChildren) {
						break;
					}
				}
			
				return !hasChildren;
			}
		}
		else {
			return true;
		}
	}

	/**
	 * The root count is read before removal, to size the event. For example, 3 roots produce a
	 * removed interval of 0..2. The edge set is copied because removing edges changes the live
	 * set.
	 */
	void clear() {
		int to = _graph.outDegreeOf(TreeNode.ROOT); 
		if (to == 0) {
			return;
		}
		_graph.removeAllEdges(new HashSet<TreeEdge>(_graph.outgoingEdgesOf(TreeNode.ROOT)));
		clearSelection();
		clearOpen();
		// A fresh graph (with only ROOT) replaces the old one, so later counts rebuild everything
		// from scratch.
		_graph = new TreeModelGraph(this);
		
		fireEvent(TreeDataEvent.INTERVAL_REMOVED, getPath(TreeNode.ROOT), 0, to - 1);
	}
	
	/**
	 * Throws IllegalArgumentException rather than NullPointerException, and returns the argument
	 * so it can be used inline.
	 */
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + " not allowed");
		}
		return t;
	}


	static class ElementRoot {
		private Element _element;
		private Root _root;
		
		ElementRoot(Element pElement, Root pRoot) {
			_element = pElement;
			_root = pRoot;
		}
		
		public Root getRoot() {
			return _root;
		}
		
		public Element getElement() {
			return _element;
		}
	}
	
	static class ElementDetails {
		private Element _element;
		private BranchDetails _details;
		
		ElementDetails(Element pElement, BranchDetails pDetails) {
			_element = pElement;
			_details = pDetails;
		}
		
		public BranchDetails getDetails() {
			return _details;
		}
		
		public Element getElement() {
			return _element;
		}
	}

	/**
	 * Builds the first level through getChildCount, then announces a structure change, upon which
	 * the tree renders all its items anew, open as the model's open list says.
	 */
	void init() {
		int count = getChildCount(TreeNode.ROOT);
		if (count == 0) {
			return;
		}
		
		fireEvent(TreeDataEvent.STRUCTURE_CHANGED, getPath(TreeNode.ROOT), 0, count - 1);
	}
}
