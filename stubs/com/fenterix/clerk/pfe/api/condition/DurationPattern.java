/*
 * Stand-in for the page-flow engine's DurationPattern (not served by any registry): a pattern on
 * xsd:duration literals. The library only tells it apart (instanceof), so it has no members.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.sw.elements.ElementPattern;

public abstract class DurationPattern implements ElementPattern {
}
