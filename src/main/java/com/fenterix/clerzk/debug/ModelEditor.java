/*
 * A multiline text editor for a Container variable's model. Like ContainerTextbox, but edits are
 * stored only when applyChanges is called, not on each onChange. reload serializes the model into
 * the text, and notify from the variable calls reload. applyChanges parses the text in the current
 * syntax and stores the new model, showing a message box if parsing or storing fails. The
 * listening flag is off during that store, so isActive reports false while the editor writes its
 * own value.
 */
package com.fenterix.clerzk.debug;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.SerializationException;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class ModelEditor extends Textbox implements VarListener {
    private static final Logger LOG = LoggerFactory.getLogger(ModelEditor.class);
    /**
     * Shared by all instances; pretty printing is on.
     */
    private static Serializer S = initializeSerializer();
    /**
     * Built with containersAsTriples set to false, so parsing follows that builder setting.
     */
    private static ModelBuilder MB = initializeModelBuilder();
    private Container _var;
    private Syntax _syntax = Syntax.RDF_XML;

    public ModelEditor() {
        setMultiline(true);
    }

    public ModelEditor(String pString) {
        super(pString);
        setMultiline(true);
    }

    /**
     * Attaches and shows the current model.
     */
    public void setVar(Container pVar) {
        this._var = pVar;
        this._var.attach(this);
        this.reload();
    }

    /**
     * Null is ignored; the text is re-rendered only when the syntax actually changes.
     */
    public void setSyntax(Syntax pSyntax) {
        if (pSyntax == null) {
            LOG.warn("Attempt to set up null syntax will be ignored");
        } else {
            boolean redraw = pSyntax != _syntax;
            _syntax = pSyntax;
            if (redraw) {
                this.reload();
            }
        }
    }

    /**
     * Unknown names (IllegalArgumentException) and null (NullPointerException) from valueOf are
     * caught and logged; returns the syntax in effect afterwards.
     */
    public Syntax setSyntax(String pSyntax) {
        try {
            this.setSyntax(Syntax.valueOf(pSyntax));
        } catch (Exception ex) {
            LOG.error("Attempt to set up invalid syntax {} will be ignored", pSyntax);
        }
        return _syntax;
    }

    /**
     * A null model leaves the text unchanged; a serialization error is logged and the previous
     * text is kept.
     */
    public void reload() {
        Model m = _var.getValue();
        if (m != null) {
            try {
                setText(S.serialize(m, _syntax));
            } catch (SerializationException e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    public void notify(VarEvent event) {
        this.reload();
    }

    /**
     * The whole text replaces the variable's model; on failure the variable keeps its old value
     * and the typed text stays for correction.
     */
    public void applyChanges() throws InterruptedException {
        try {
            Model m = MB.newModelFromString(_syntax, getText());
            this.setListening(false);
            _var.setValue(m);
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
            Messagebox.show("Not valid RDF");
        } finally {
            this.setListening(true);
        }
    }

    /**
     * Always returns an empty list.
     */
    public List<VarListener> getRelatedListeners() {
        return Collections.emptyList();
    }

    private static Serializer initializeSerializer() {
        Serializer s = new DefaultSerializer();
        s.setPretty(true);
        return s;
    }

    private static ModelBuilder initializeModelBuilder() {
        ModelBuilder mb = new MemMultiIndexModelBuilder();
        mb.setContainersAsTriples(false);
        return mb;
    }

    /**
     * While false, isActive returns false; set only around applyChanges' own write.
     */
    private boolean _isListeningEnabled = true;

    protected void setListening(boolean pEnabled) {
        _isListeningEnabled = pEnabled;
    }

    public boolean isActive() {
        return _isListeningEnabled;
    }
}
