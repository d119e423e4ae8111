/*
 * A text box bound directly to a Model rather than a variable. It shows the model serialized in
 * the chosen syntax and replaces the model's triples when the user edits the text. setModel
 * renders the model, registers as its listener and subscribes to onChange. onEvent parses the text
 * and swaps every existing triple for the parsed ones in a single change call. Model callbacks
 * re-render the text, but modelChanged is skipped while the box is applying its own edit.
 */
package com.fenterix.clerzk.debug;

import com.fenterix.sw.Model;
import com.fenterix.sw.ModelListener;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Textbox;

public class RdfTextbox extends Textbox implements EventListener, ModelListener {
    public static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.fenterix.clerzk.messages");
    private static final Logger LOG = LoggerFactory.getLogger(RdfTextbox.class);
    private static Serializer S = initializeSerializer();
    private static ModelBuilder MB = initializeModelBuilder();
    private Model _model;
    private Syntax _syntax = Syntax.RDF_XML;
    /**
     * Turned off by onEvent around its own change call; modelChanged checks it.
     */
    private boolean _isListeningEnabled = true;

    public RdfTextbox() {
        setMultiline(true);
    }

    public Model getModel() {
        return _model;
    }

    /**
     * Takes a Syntax constant name; unknown names are logged and ignored, and the text is
     * re-rendered only when the syntax changes.
     */
    public Syntax setSyntax(String pSyntax) {
        if (pSyntax == null) {
            LOG.warn("Attempt to set up null syntax will be ignored");
        } else {
            try {
                Syntax syntaxAux = Syntax.valueOf(pSyntax);
                Boolean update = syntaxAux != _syntax;
                _syntax = syntaxAux;
                if (update) {
                    update();
                }
            } catch (Exception ex) {
                LOG.error("Attempt to set up invalid syntax {} will be ignored", pSyntax);
            }
        }

        return _syntax;
    }

    /**
     * A null model is stored but nothing is rendered or registered.
     */
    public void setModel(Model pModel) {
        this._model = pModel;
        if (_model != null) {
            update();
            _model.addModelListener(this);
            addEventListener("onChange", this);
        }
    }

    public void onEvent(Event event) {
        try {
            Model newModel = MB.newModelFromString(_syntax, getValue());
            this.setListening(false);
            // find(null, null, null) matches every triple, so the model's whole content is
            // replaced by the parsed triples.
            _model.change(newModel.getTriples(), _model.find(null, null, null));
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        } finally {
            this.setListening(true);
        }
    }

    private static Serializer initializeSerializer() {
        Serializer s = new DefaultSerializer();
        s.setPretty(true);
        return s;
    }

    private static ModelBuilder initializeModelBuilder() {
        return new MemMultiIndexModelBuilder();
    }

    public void modelChanged(Collection pAdded, Collection pRemoved) {
        if (_isListeningEnabled) {
            update();
        }
    }

    /**
     * Element additions and removals re-render regardless of the listening flag.
     */
    public void elementAddition(ElementContainer pContainer, Map<Integer, Element> pElements) {
        update();
    }

    public void elementRemoval(ElementContainer pContainer, Map<Integer, Element> pElements) {
        update();
    }

    protected void setListening(boolean pEnabled) {
        _isListeningEnabled = pEnabled;
    }

    /**
     * Any exception, including one from a null model, is logged and the previous text is kept.
     */
    public void update() {
        try {
            setValue(S.serialize(_model, _syntax));
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }
}
