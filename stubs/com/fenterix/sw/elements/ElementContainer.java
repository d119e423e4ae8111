/*
 * Stand-in for the RDF library's ElementContainer (not served by any registry): an RDF container
 * (Bag, Seq or Alt) resource whose members ModelListener.elementAddition and elementRemoval report.
 * The in-memory model of this stand-in keeps container members as rdf:_n triples, so it never makes
 * one and never calls those two listener methods.
 */
package com.fenterix.sw.elements;

public interface ElementContainer extends Element {
}
