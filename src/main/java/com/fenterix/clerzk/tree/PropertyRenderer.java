/*
 * Renders tree cells from properties of a container, given as a list of URIs or as a relative
 * path, and leaves the lookup to AbstractPropertyRenderer. A literal renderer formats the values;
 * the property-list form without one uses the session's locale-based renderer. Each created cell
 * wraps its element with this renderer set, and renderValue returns false.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.clerzk.renderer.AbstractPropertyRenderer;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

public class PropertyRenderer extends
    AbstractPropertyRenderer<UpdatableTreeCell> implements CellRenderer {

  public PropertyRenderer(
      LiteralRenderer pLiteralRenderer, Container pContainer,
      URIRef... pProperties) {
    super(pLiteralRenderer, pContainer, pProperties);
  }

  public PropertyRenderer(
      LiteralRenderer pLiteralRenderer, Container pContainer,
      RelativePath pPath) {
    super(pLiteralRenderer, pContainer, pPath);
  }

  public PropertyRenderer(Container pContainer, RelativePath pPath) {
    super(pContainer, pPath);
  }

  public PropertyRenderer(Container pContainer, URIRef... pProperties) {
    this(LocaleBasedLiteralRenderer.getSessionInstance(), pContainer,
         pProperties);
  }

  @Override
  protected UpdatableTreeCell createComponent(Element pValue) {
    UpdatableTreeCell treeCell = new UpdatableTreeCell(pValue);
    treeCell.setRenderer(this);
    return treeCell;
  }

  @Override
  protected boolean renderValue() {
    return false;
  }
}
