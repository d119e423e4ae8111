/*
 * A multiline text box that shows a Container variable's model serialized in the chosen syntax and
 * parses user edits back into a model. setVar attaches to the variable, renders it, and registers
 * the box for its own onChange event. onEvent parses the text with the shared model builder and
 * sets it as the variable's value. notify re-renders the text whenever the variable changes. While
 * the box writes its own value the listening flag is off, so isActive reports false during that
 * write.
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

import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Textbox;

public class ContainerTextbox extends Textbox implements EventListener, VarListener {
    public static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.fenterix.clerzk.messages");
    private static final Logger LOG = LoggerFactory.getLogger(ContainerTextbox.class);
    /**
     * Serializer and model builder are static, so every instance shares them; pretty printing is
     * on.
     */
    private static Serializer S = initializeSerializer();
    private static ModelBuilder MB = initializeModelBuilder();
    private Syntax _syntax = Syntax.RDF_XML;
    private boolean _isListeningEnabled = true;
    private Container _var;

    public ContainerTextbox() {
        setMultiline(true);
    }

    /**
     * Takes the name of a Syntax constant; an unknown name makes valueOf throw, which is logged
     * and ignored. The text is re-rendered only when the syntax actually changes. Returns the
     * syntax in effect afterwards.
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

    public Container getVar() {
        return _var;
    }

    /**
     * The variable must be non-null because attach and update use it directly.
     */
    public void setVar(Container pVar) {
        _var = pVar;
        _var.attach(this);
        update();
        addEventListener("onChange", this);
    }

    public void onEvent(Event event) {
        try {
            // Parsing uses the current syntax, so text must be written in the syntax that was used
            // to render it.
            if(getValue() != null) {
                Model m = MB.newModelFromString(_syntax, getValue());
                this.setListening(false);
                _var.setValue(m);
            }
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
            // A parse or set failure becomes a ZK validation error on this box, with the offending
            // text filled into the "not.valid" message pattern.
            throw new WrongValueException(this, String.format(MESSAGES.getString("not.valid"), getValue()));
        } finally {
            // Listening is turned back on whether the update succeeded or failed.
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

    public void notify(VarEvent event) {
        update();
    }

    public boolean isActive() {
        return _isListeningEnabled;
    }

    protected void setListening(boolean pEnabled) {
        _isListeningEnabled = pEnabled;
    }

    /**
     * A null model shows empty text; a serialization error is logged and the previous text is
     * kept.
     */
    public void update() {
        Model model = _var.getValue();
        if(model != null) {
            try {
                setValue(S.serialize(model, _syntax));
            } catch (SerializationException e) {
                LOG.error(e.getMessage(), e);
            }
        } else {
            setValue("");
        }
    }
}
