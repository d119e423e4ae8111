/*
 * Stand-in for the page-flow engine's Container (not served by any registry): a variable holding
 * an RDF Model. A change of the model notifies the listeners with a TripleChangeEvent (the
 * container as source); replacing the model notifies them with VALUE_CHANGE.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.Model;

public interface Container extends Variable<Model> {
}
