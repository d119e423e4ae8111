/*
 * Stand-in for the RDF library's DefaultSerializer (not served by any registry): writes a model as
 * RDF/XML through RDF4J's RDF/XML writer, one rdf:Description a subject, in the model's order, or
 * as N-Triples through RDF4J's N-Triples writer, one line a triple in the model's order. The
 * mapping is the one MemMultiIndexModelBuilder reads back: URIRef "_:b" -> blank node b (written as
 * rdf:nodeID or _:b), other URIRef -> IRI, Literal without datatype -> plain literal, Literal with
 * a datatype -> a typed literal (xsd:string included).
 */
package com.fenterix.sw.serial.dimpl;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleIRI;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.rio.RDFWriter;
import org.eclipse.rdf4j.rio.ntriples.NTriplesWriter;
import org.eclipse.rdf4j.rio.rdfxml.RDFXMLWriter;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.serial.SerializationException;
import com.fenterix.sw.serial.Serializer;

public class DefaultSerializer implements Serializer {

	private static final ValueFactory VF = SimpleValueFactory.getInstance();

	public DefaultSerializer() {
	}

	@Override
	public String serialize(Model pModel, Syntax pSyntax) throws SerializationException {
		if (pModel == null) {
			throw new SerializationException("Null model");
		}
		if (pSyntax != Syntax.RDF_XML && pSyntax != Syntax.N_TRIPLES) {
			throw new SerializationException("Unsupported syntax: " + pSyntax);
		}
		// RDF4J's RDF/XML writer opens one rdf:Description for each run of statements of the same
		// subject, so RDF/XML goes subject by subject; N-Triples goes in the model's order (one run).
		Map<Element, List<Triple>> bySubject = new LinkedHashMap<Element, List<Triple>>();
		for (Triple t : pModel.getTriples()) {
			Element key = pSyntax == Syntax.RDF_XML ? t.getSubject() : null;
			List<Triple> list = bySubject.get(key);
			if (list == null) {
				list = new ArrayList<Triple>();
				bySubject.put(key, list);
			}
			list.add(t);
		}
		StringWriter out = new StringWriter();
		try {
			RDFWriter writer = pSyntax == Syntax.RDF_XML ? new RDFXMLWriter(out) : new NTriplesWriter(out);
			writer.startRDF();
			for (List<Triple> triples : bySubject.values()) {
				for (Triple t : triples) {
					if (!t.getSubject().isURIRef()) {
						throw new SerializationException("A literal cannot be a subject: " + t);
					}
					writer.handleStatement(VF.createStatement((Resource) toValue(t.getSubject()),
							VF.createIRI(t.getPredicate().getURI()), toValue(t.getObject())));
				}
			}
			writer.endRDF();
		} catch (RuntimeException e) {
			throw new SerializationException("Cannot write the model as " + pSyntax + ": " + e.getMessage(), e);
		}
		return out.toString();
	}

	/**
	 * Has no effect: RDF4J's RDF/XML writer always indents, one line a property.
	 */
	@Override
	public void setPretty(boolean pPretty) {
	}

	private static Value toValue(Element pElement) {
		if (pElement.isURIRef()) {
			String uri = pElement.asURIRef().getURI();
			return uri.startsWith("_:") ? VF.createBNode(uri.substring(2)) : VF.createIRI(uri);
		}
		Literal l = pElement.asLiteral();
		if (!l.hasDatatype()) {
			// RDF4J writes an xsd:string literal without rdf:datatype
			return VF.createLiteral(l.getValue());
		}
		if (XSD.STRING.equals(l.getDatatype())) {
			return VF.createLiteral(l.getValue(), new TypedStringIRI());
		}
		return VF.createLiteral(l.getValue(), VF.createIRI(l.getDatatype().getURI()));
	}

	/**
	 * xsd:string, but not equal to RDF4J's xsd:string constant: the writer leaves out rdf:datatype
	 * only for that one, so a Literal typed xsd:string keeps it and reads back typed.
	 */
	private static final class TypedStringIRI extends SimpleIRI {

		private static final long serialVersionUID = 1L;

		TypedStringIRI() {
			super(XSD.STRING.getURI());
		}

		@Override
		public boolean equals(Object pOther) {
			return pOther == this;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(this);
		}
	}
}
