/*
 * Stand-in for the page-flow engine's SerializableComparator (not served by any registry): an
 * order that list models keep across reloads.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;
import java.util.Comparator;

public interface SerializableComparator<T> extends Comparator<T>, Serializable {
}
