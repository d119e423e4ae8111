// The example host's part, shared by the pages: what the page-flow engine and its web
// application would set up. Include with <zscript src="/host.zs"/> before the root window; it
// defines pf (this page's Pageflow) and ns (the example's namespace for URIs).
import java.util.*;
import org.picocontainer.DefaultPicoContainer;
import com.fenterix.sw.elements.*;
import com.fenterix.sw.mimpl.MemMultiIndexModel;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.clerk.pfe.api.*;
import com.fenterix.clerk.pfe.api.var.*;
import com.fenterix.clerk.pfe.impl.var.*;
import com.fenterix.clerk.persistence.api.core.*;

if (application.getAttribute("pico") == null) {
	DefaultPicoContainer pico = new DefaultPicoContainer();
	pico.addComponent(new MemCorePersistenceManager());
	pico.addComponent(new MemI18NRegistry());
	application.setAttribute("pico", pico);
}
if (session.getAttribute("userContext") == null) {
	session.setAttribute("userContext", new UserContext("visitor"));
}
if (session.getAttribute("pageflowInstances") == null) {
	session.setAttribute("pageflowInstances", new ArrayList());
}
String ns = "http://example.clerzk/";
Pageflow pf = new Pageflow(desktop.getId());
pf.putVariable("__WRONG_VALUE", new StandaloneLiteral("__WRONG_VALUE", XSD.BOOLEAN));
pf.setState(State.ON_UI);
pf.getContext().bindTo(desktop);
session.getAttribute("pageflowInstances").add(pf);
// adds a resource of the given type and name to the page's own model and NAME property
URIRef add(String pId, URIRef pType, String pName) {
	URIRef r = new URIRef(ns + pId);
	model.add(new BasicTriple(r, MemMultiIndexModel.RDF_TYPE, pType));
	model.add(new BasicTriple(r, NAME, new Literal(pName, XSD.STRING)));
	return r;
}
