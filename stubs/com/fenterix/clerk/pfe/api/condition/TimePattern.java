/*
 * Stand-in for the page-flow engine's TimePattern (not served by any registry): a pattern on
 * xsd:time literals. The library only tells it apart (instanceof), so it has no members.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.sw.elements.ElementPattern;

public abstract class TimePattern implements ElementPattern {
}
