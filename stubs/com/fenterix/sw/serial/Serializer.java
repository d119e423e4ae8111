/*
 * Stand-in for the RDF library's Serializer (not served by any registry): writes a model as text.
 */
package com.fenterix.sw.serial;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

public interface Serializer {

	/**
	 * @throws SerializationException when the model cannot be written in that syntax.
	 */
	String serialize(Model pModel, Syntax pSyntax) throws SerializationException;

	/**
	 * Asks for indented output (DefaultSerializer always indents).
	 */
	void setPretty(boolean pPretty);
}
