/*
 * Stand-in for the RDF library's DefaultSerializer (not served by any registry): writes a model as
 * RDF/XML through RDF4J's RDF/XML writer, one rdf:Description a subject, in the model's order, or
 * as N-Triples (one line a triple, through RDF4J's NTriplesUtil). The
 * mapping is the one MemMultiIndexModelBuilder reads back: URIRef "_:b" -> blank node b (written as
 * rdf:nodeID), other URIRef -> IRI, Literal without datatype -> plain literal, Literal with a
 * datatype -> rdf:datatype (xsd:string included).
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
import org.eclipse.rdf4j.rio.helpers.NTriplesUtil;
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

	/**
	 * Recorded only: RDF4J's RDF/XML writer always indents, one line a property.
	 */
	private boolean _pretty = true;

	public DefaultSerializer() {
	}

	@Override
	public String serialize(Model pModel, Syntax pSyntax) throws SerializationException {
		if (pModel == null) {
			throw new SerializationException("Null model");
		}
		if (pSyntax == Syntax.N_TRIPLES) {
			StringBuilder nt = new StringBuilder();
			for (Triple t : pModel.getTriples()) {
				Value o = toValue(t.getObject());
				boolean typedString = t.getObject().isLiteral() && XSD.STRING.equals(t.getObject().asLiteral().getDatatype());
				nt.append(NTriplesUtil.toNTriplesString(toValue(t.getSubject()))).append(' ')
						.append(NTriplesUtil.toNTriplesString(VF.createIRI(t.getPredicate().getURI()))).append(' ')
						.append(NTriplesUtil.toNTriplesString(o, !typedString)).append(" .\n");
			}
			return nt.toString();
		}
		if (pSyntax != Syntax.RDF_XML) {
			throw new SerializationException("Unsupported syntax: " + pSyntax);
		}
		// RDF4J's writer opens one rdf:Description for each run of statements of the same subject.
		Map<Element, List<Triple>> bySubject = new LinkedHashMap<Element, List<Triple>>();
		for (Triple t : pModel.getTriples()) {
			List<Triple> list = bySubject.get(t.getSubject());
			if (list == null) {
				list = new ArrayList<Triple>();
				bySubject.put(t.getSubject(), list);
			}
			list.add(t);
		}
		StringWriter out = new StringWriter();
		try {
			RDFWriter writer = new RDFXMLWriter(out);
			writer.startRDF();
			for (List<Triple> triples : bySubject.values()) {
				for (Triple t : triples) {
					if (!t.getSubject().isURIRef()) {
						throw new SerializationException("A literal cannot be a subject in RDF/XML: " + t);
					}
					writer.handleStatement(VF.createStatement((Resource) toValue(t.getSubject()),
							VF.createIRI(t.getPredicate().getURI()), toValue(t.getObject())));
				}
			}
			writer.endRDF();
		} catch (RuntimeException e) {
			throw new SerializationException("Cannot write the model as RDF/XML: " + e.getMessage(), e);
		}
		return out.toString();
	}

	@Override
	public void setPretty(boolean pPretty) {
		_pretty = pPretty;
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
