package com.fenterix.clerzk.lb;

import java.io.Serializable;
import java.util.Collection;

/**
 * A class offering a procedural means for identifying a set of listitems to be
 * updated besides providing the common cell renderers.
 */
interface ListitemProvider extends Serializable {

    /**
     * @return the listitems that are to be updated.
     */
    Collection getListitems();

    /**
     * @return an array there common renderers. The returned array should not be
     *         modified.
     */
    CellRenderer[] getRenderers();
}
