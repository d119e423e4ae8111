/*
 * Stand-in for the page-flow engine's NoConstraint (not served by any registry): the constraint
 * every value meets. The library only tells it apart (instanceof), so it has no members.
 */
package com.fenterix.clerk.pfe.api.var;

public abstract class NoConstraint implements Constraint {
}
