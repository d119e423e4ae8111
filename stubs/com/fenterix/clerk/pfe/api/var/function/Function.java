/*
 * Stand-in for the page-flow engine's Function (not served by any registry): a variable whose
 * value is computed, usually from the element a Cursor's reference points at; it notifies its
 * listeners whenever what it is computed from changes.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;

public interface Function<T> extends Variable<T> {
}
