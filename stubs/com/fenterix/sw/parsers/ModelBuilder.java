/*
 * Stand-in for the RDF library's ModelBuilder (not served by any registry): makes empty models and
 * models read from text.
 */
package com.fenterix.sw.parsers;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

public interface ModelBuilder {

	/**
	 * @return a new empty model.
	 */
	Model newModel();

	/**
	 * @return a new model holding the triples written in pText.
	 * @throws IllegalArgumentException when the text is not valid in that syntax (or either is null).
	 */
	Model newModelFromString(Syntax pSyntax, String pText);

	/**
	 * true: RDF container members (rdf:_1, rdf:_2, ...) are plain triples; false: they would be
	 * ElementContainers.
	 */
	void setContainersAsTriples(boolean pContainersAsTriples);
}
