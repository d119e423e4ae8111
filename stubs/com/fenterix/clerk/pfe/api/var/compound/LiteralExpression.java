/*
 * Stand-in for the page-flow engine's LiteralExpression (not served by any registry): a variable
 * whose literal value is computed from an expression over other variables. Components only test
 * for it (cells depending on one are redrawn on every event).
 */
package com.fenterix.clerk.pfe.api.var.compound;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.Literal;

public interface LiteralExpression extends Variable<Literal> {
}
