/*
 * Stand-in for the RDF library's Boundary (not served by any registry): how a value compares with
 * a reference value (value EQ reference, value LT reference, ...).
 */
package com.fenterix.sw.epatterns;

public enum Boundary {
	EQ, LT, LTE, GT, GTE
}
