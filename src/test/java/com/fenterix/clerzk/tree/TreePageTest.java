package com.fenterix.clerzk.tree;

import static com.fenterix.clerzk.ExamplePage.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.zkoss.zul.Treecell;
import org.zkoss.zul.Treeitem;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.var.SimpleContainer;
import com.fenterix.clerzk.ExamplePage;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.mimpl.MemMultiIndexModel;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;

/**
 * example/tree.zul: a tree over a container, with two roots (firms and clubs) taken from the same
 * container, branches by type (firms employ people, who know each other, round in a circle),
 * children sorted by name, a preset selection variable, and a tree written in the page.
 */
public class TreePageTest {

	private ExamplePage _page;

	@Before
	public void open() throws Exception {
		_page = ExamplePage.open("/tree.zul");
	}

	/**
	 * @return one line an item: its level by indentation, '+' when open, '*' when selected, and
	 *         its cells' labels
	 */
	private String items(String pId) {
		StringBuilder sb = new StringBuilder();
		for (Object o : _page.<org.zkoss.zul.Tree>fellow(pId).getItems()) {
			Treeitem ti = (Treeitem) o;
			sb.append("\n").append("        ".substring(0, 2 * ti.getLevel())).append(ti.isOpen() ? '+' : '-')
					.append(ti.isSelected() ? "*" : "");
			for (Object c : ti.getTreerow().getChildren()) {
				sb.append(' ').append(((Treecell) c).getLabel());
			}
		}
		return sb.toString();
	}

	private void assertShows(String pPart, String pId) {
		assertTrue(items(pId), items(pId).contains(pPart));
	}

	private Treeitem item(String pId, String pLocalName, int pLevel) {
		for (Object o : _page.<org.zkoss.zul.Tree>fellow(pId).getItems()) {
			Treeitem ti = (Treeitem) o;
			Object v = ti.getValue();
			Element e = v instanceof TreeNode ? ((TreeNode) v).getWrapped() : (Element) v;
			if (ti.getLevel() == pLevel && ref(pLocalName).equals(e)) {
				return ti;
			}
		}
		throw new IllegalArgumentException(pLocalName);
	}

	private void select(String pId, Treeitem... pItems) throws Exception {
		StringBuilder items = new StringBuilder();
		for (Treeitem ti : pItems) {
			items.append(items.length() == 0 ? "\"" : ",\"").append(ti.getUuid()).append('"');
		}
		_page.send(_page.fellow(pId), "onSelect", "{\"items\":[" + items + "],\"reference\":" + items.toString().split(",")[0] + "}");
	}

	private void change(final Collection<Triple> pAdded, final Collection<Triple> pRemoved) throws Exception {
		_page.run(() -> _page.<SimpleContainer>variable("world").getValue().change(pAdded, pRemoved));
	}

	private Triple triple(String pSubject, String pProperty, Element pObject) {
		return new BasicTriple(ref(pSubject), _page.variable(pProperty), pObject);
	}

	@Test
	public void twoRootsOpenOnDemandWithThePresetSelection() throws Exception {
		// roots by name; Ada and Bob know each other: a node on its own path is left closed
		assertEquals("\n+ Acme firm\n  + Ada 36 http://example.clerzk/ada\n    +* Bob 25 http://example.clerzk/bob"
				+ "\n      - Ada 36 http://example.clerzk/ada\n  + Bob 25 http://example.clerzk/bob"
				+ "\n    + Ada 36 http://example.clerzk/ada\n      - Bob 25 http://example.clerzk/bob\n- Chess club"
				+ "\n+ Globex firm\n  - Cy  http://example.clerzk/cy", items("orgTree"));
		_page.send(item("orgTree", "chess", 0), "onOpen", "{\"open\":true}");
		assertShows("\n+ Chess club\n  - Cy  http://example.clerzk/cy\n+ Globex", "orgTree");
	}

	@Test
	public void selectionFollowsTheVariableBothWays() throws Exception {
		select("orgTree", item("orgTree", "cy", 1));
		assertEquals(ref("cy"), _page.<Variable>variable("chosen").getValue());
		_page.run(() -> _page.<Variable>variable("chosen").setValue(_page.variable("ada")));
		assertEquals(1, items("orgTree").split("\\*", -1).length - 1);
		assertEquals(ref("ada"), _page.<org.zkoss.zul.Tree>fellow("orgTree").getSelectedItem().<TreeNode>getValue().getWrapped());
		_page.run(() -> _page.<Variable>variable("chosen").setValue(null));
		assertNull(_page.<org.zkoss.zul.Tree>fellow("orgTree").getSelectedItem());

		// several at once, into a collection variable
		assertEquals("\n+ Acme\n  -* Ada\n  - Bob\n+ Globex\n  - Cy", items("teamTree"));
		select("teamTree", item("teamTree", "cy", 1), item("teamTree", "bob", 1));
		assertEquals(Arrays.asList(ref("cy"), ref("bob")), _page.<Variable>variable("team").getValue());
		_page.run(() -> _page.<Collection<?>>variable("team").remove(_page.variable("cy")));
		assertEquals("\n+ Acme\n  - Ada\n  -* Bob\n+ Globex\n  - Cy", items("teamTree"));
		_page.run(() -> _page.<Collection<?>>variable("team").clear());
		assertEquals("\n+ Acme\n  - Ada\n  - Bob\n+ Globex\n  - Cy", items("teamTree"));
	}

	@Test
	public void tripleChangesUpdateTheTree() throws Exception {
		change(Arrays.asList(triple("dan", "NAME", new Literal("Dan", XSD.STRING)),
				new BasicTriple(ref("dan"), MemMultiIndexModel.RDF_TYPE, _page.variable("PERSON")), triple("globex", "EMPLOYS", ref("dan")),
				triple("registry", "FIRMS", ref("initech")), triple("initech", "NAME", new Literal("Initech", XSD.STRING)),
				new BasicTriple(ref("initech"), MemMultiIndexModel.RDF_TYPE, _page.variable("FIRM")), triple("initech", "EMPLOYS", ref("cy"))), null);
		// the new root opens as its root is marked
		assertShows("\n+ Globex firm\n  - Cy  http://example.clerzk/cy\n  - Dan  http://example.clerzk/dan\n+ Initech firm\n  - Cy", "orgTree");
		// a renamed child moves among its siblings
		change(Collections.singleton(triple("dan", "NAME", new Literal("Al", XSD.STRING))),
				Collections.singleton(triple("dan", "NAME", new Literal("Dan", XSD.STRING))));
		assertShows("\n+ Globex firm\n  - Al  http://example.clerzk/dan\n  - Cy  http://example.clerzk/cy", "orgTree");

		// a node the user closed, then removed, is not opened again
		_page.send(item("orgTree", "ada", 1), "onOpen", "{\"open\":false}");
		change(null, Collections.singleton(triple("acme", "EMPLOYS", ref("ada"))));
		assertShows("\n+ Acme firm\n  + Bob 25 http://example.clerzk/bob\n    + Ada 36 http://example.clerzk/ada"
				+ "\n      - Bob 25 http://example.clerzk/bob\n- Chess club", "orgTree");

		// a removed root goes, the other root over the same container stays
		change(null, Collections.singleton(triple("registry", "FIRMS", ref("acme"))));
		assertEquals("\n- Chess club\n+ Globex firm\n  - Al  http://example.clerzk/dan\n  - Cy  http://example.clerzk/cy"
				+ "\n+ Initech firm\n  - Cy  http://example.clerzk/cy", items("orgTree"));
		// a new model in the container rebuilds the tree, open as before
		_page.run(() -> {
			Model copy = new MemMultiIndexModelBuilder().newModel();
			copy.change(_page.<Model>variable("model").getTriples(), null);
			_page.<SimpleContainer>variable("world").setValue(copy);
		});
		assertEquals("\n- Chess club\n+ Globex firm\n  - Al  http://example.clerzk/dan\n  - Cy  http://example.clerzk/cy"
				+ "\n+ Initech firm\n  - Cy  http://example.clerzk/cy", items("orgTree"));

		// open roots stay open when a root before them goes and when a removed one comes back first, open as marked
		change(null, Collections.singleton(triple("registry", "CLUBS", ref("chess"))));
		change(Collections.singleton(triple("registry", "FIRMS", ref("acme"))), null);
		assertEquals("\n+ Acme firm\n  + Bob 25 http://example.clerzk/bob\n    + Ada 36 http://example.clerzk/ada\n      - Bob 25 http://example.clerzk/bob"
				+ "\n+ Globex firm\n  - Al  http://example.clerzk/dan\n  - Cy  http://example.clerzk/cy\n+ Initech firm\n  - Cy  http://example.clerzk/cy", items("orgTree"));
		// a child sorting before the selected one leaves it selected and open
		select("orgTree", item("orgTree", "bob", 1));
		change(Arrays.asList(triple("aby", "NAME", new Literal("Aby", XSD.STRING)),
				new BasicTriple(ref("aby"), MemMultiIndexModel.RDF_TYPE, _page.variable("PERSON")), triple("acme", "EMPLOYS", ref("aby"))), null);
		assertShows("\n+ Acme firm\n  - Aby  http://example.clerzk/aby\n  +* Bob 25 http://example.clerzk/bob\n    + Ada 36 http://example.clerzk/ada\n      - Bob", "orgTree");
		assertEquals(item("orgTree", "bob", 1), _page.<org.zkoss.zul.Tree>fellow("orgTree").getSelectedItem());
		assertEquals(ref("bob"), _page.<Variable>variable("chosen").getValue());
	}

	@Test
	public void treeWrittenInThePage() throws Exception {
		assertEquals("\n+ Ada\n+* Bob", items("writtenTree"));
		select("writtenTree", _page.fellow("adaNode"));
		assertEquals(ref("ada"), _page.<Variable>variable("pick").getValue());
		_page.run(() -> {
			_page.<Variable>variable("pick").setValue(_page.variable("bob"));
			_page.<Variable>variable("adaName").setValue(new Literal("Ada L.", XSD.STRING));
			_page.<Variable>variable("heading").setValue(new Literal("Name", XSD.STRING));
		});
		assertEquals("\n+ Ada L.\n+* Bob", items("writtenTree"));
		assertEquals("Name", _page.<SimpleTreecol>fellow("writtenCol").getLabel());
		assertEquals(java.text.NumberFormat.getInstance().format(1234), _page.<SimpleTreefooter>fellow("writtenFooter").getLabel());
	}
}
