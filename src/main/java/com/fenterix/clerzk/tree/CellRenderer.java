/*
 * Renders UpdatableTreeCell components and lists the variables its output depends on.
 */
package com.fenterix.clerzk.tree;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerzk.renderer.ComponentRenderer;

public interface CellRenderer extends
    ComponentRenderer<UpdatableTreeCell> {

  public Variable[] getDependencies();
}
