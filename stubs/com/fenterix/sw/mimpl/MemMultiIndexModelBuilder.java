/*
 * Stand-in for the RDF library's MemMultiIndexModelBuilder (not served by any registry): makes
 * MemMultiIndexModels, empty or read from RDF/XML or N-Triples. The reading is handed on to RDF4J's
 * RDF/XML or N-Triples parser; its statements are mapped back this way (DefaultSerializer writes
 * the same mapping):
 * IRI -> URIRef; blank node b -> URIRef "_:b" (ids written as rdf:nodeID or _:b are kept); a literal
 * written with a datatype -> Literal with that datatype (xsd:string included); a plain literal,
 * or one with xml:lang (the language is dropped) -> Literal without datatype; a datatype written
 * xsd:name -> the XSD datatype URI.
 */
package com.fenterix.sw.mimpl;

import java.io.IOException;
import java.io.StringReader;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.rio.RDFFormat;
import org.eclipse.rdf4j.rio.RDFParser;
import org.eclipse.rdf4j.rio.Rio;
import org.eclipse.rdf4j.rio.helpers.AbstractRDFHandler;
import org.eclipse.rdf4j.rio.helpers.BasicParserSettings;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;

public class MemMultiIndexModelBuilder implements ModelBuilder {

	public MemMultiIndexModelBuilder() {
	}

	@Override
	public Model newModel() {
		return new MemMultiIndexModel();
	}

	@Override
	public Model newModelFromString(Syntax pSyntax, String pText) {
		if (pSyntax == null || pText == null) {
			throw new IllegalArgumentException("Null syntax or text not allowed");
		}
		final MemMultiIndexModel model = new MemMultiIndexModel();
		RDFParser parser = Rio.createParser(pSyntax == Syntax.N_TRIPLES ? RDFFormat.NTRIPLES : RDFFormat.RDFXML);
		parser.getParserConfig().set(BasicParserSettings.PRESERVE_BNODE_IDS, true);
		parser.setRDFHandler(new AbstractRDFHandler() {
			@Override
			public void handleStatement(Statement pStatement) {
				model.doAdd(new BasicTriple(toElement(pStatement.getSubject()),
						new URIRef(pStatement.getPredicate().stringValue()), toElement(pStatement.getObject())));
			}
		});
		try {
			parser.parse(new StringReader(pText), "");
		} catch (IOException | RuntimeException e) {
			throw new IllegalArgumentException("Not valid " + parser.getRDFFormat().getName() + ": " + e.getMessage(), e);
		}
		return model;
	}

	/**
	 * Has no effect: with either value, container members stay rdf:_n triples (this stand-in makes
	 * no ElementContainers).
	 */
	@Override
	public void setContainersAsTriples(boolean pContainersAsTriples) {
	}

	private static Element toElement(Value pValue) {
		if (pValue instanceof BNode) {
			return new URIRef("_:" + ((BNode) pValue).getID());
		}
		if (pValue instanceof org.eclipse.rdf4j.model.Literal) {
			org.eclipse.rdf4j.model.Literal l = (org.eclipse.rdf4j.model.Literal) pValue;
			// RDF4J's parsers give a plain literal its own xsd:string constant (the very object),
			// and a literal written with a datatype a datatype IRI read from the text.
			if (l.getLanguage().isPresent() || l.getDatatype() == org.eclipse.rdf4j.model.vocabulary.XSD.STRING) {
				return new Literal(l.getLabel());
			}
			// test/TAModelListener shows XSD datatypes as xsd:localName; TAListener reads that text
			String datatype = l.getDatatype().stringValue();
			if (datatype.startsWith("xsd:")) {
				datatype = XSD.NS + datatype.substring(4);
			}
			return new Literal(l.getLabel(), new URIRef(datatype));
		}
		return new URIRef(pValue.stringValue());
	}
}
