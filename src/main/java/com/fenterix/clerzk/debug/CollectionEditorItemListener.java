/*
 * Opens an inline editor on a row of a collection editor when F2 is pressed, and writes the edited
 * value back into the collection variable. onEvent picks an input component from the row's element
 * type and literal datatype. It binds that component to a new standalone variable holding the
 * row's value and places it in the row's value cell. OnValueChange then swaps the old member for
 * the new one in the collection and rebuilds the list model. OnCancel only removes the editor.
 * Both inner listeners reopen editing through the _editionAllowed flag they share with the outer
 * class.
 */
package com.fenterix.clerzk.debug;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerzk.tb.Datebox;
import com.fenterix.clerzk.tb.Doublebox;
import com.fenterix.clerzk.tb.Intbox;
import com.fenterix.clerzk.tb.Longbox;
import com.fenterix.clerzk.tb.Textbox;
import com.fenterix.clerzk.tb.Timebox;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.KeyEvent;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.SimpleListModel;
import org.zkoss.zul.impl.InputElement;

public class CollectionEditorItemListener implements EventListener {
    private static final Logger LOG = LoggerFactory.getLogger(CollectionEditorItemListener.class);
    private CollectionVar _cvar;
    /**
     * The row being edited; its value is the collection member, and its listbox receives the
     * rebuilt model.
     */
    private Listitem _li;
    /**
     * Cell that becomes the parent of the editor while it is open.
     */
    private Listcell _valueCell;
    private boolean _editionAllowed = true;

    public CollectionEditorItemListener(CollectionVar pCvar, Listitem pLi, Listcell pValueCell) {
        _cvar = pCvar;
        _li = pLi;
        _valueCell = pValueCell;
    }

    public void onEvent(Event pEvent) throws Exception {
        // Allows one open editor per item. The flag is cleared when F2 opens an editor and set again
        // by OnValueChange or OnCancel.
        if(!_editionAllowed) return;

        Object value = _li.getValue();
        // The cast relies on the listener being registered for onCtrlKey, which
        // StandaloneCollectionEditor does with F2 as the only control key.
        KeyEvent kevent = (KeyEvent)pEvent;
        if(kevent.getKeyCode() == KeyEvent.F2) {
            InputElement tb = null;
            Variable v = null;
            // Values that are not Elements, and element types other than literal or URI reference,
            // leave tb null, so no editor opens.
            if(value instanceof Element) {
                Element e = (Element)value;
                switch(e.getElementType()) {
                    case LITERAL:
                        Literal l = (Literal)e;
                        URIRef dt = l.getDatatype();
                        // A literal without datatype gets a plain ZK textbox but no variable, so v
                        // stays null and the guard below does not attach it.
                        if(dt == null) {
                            tb = new org.zkoss.zul.Textbox();
                        } else {
                            // The editor works on a standalone variable named "__" with the
                            // literal's datatype, so edits reach the collection only when
                            // OnValueChange applies them.
                            StandaloneLiteral lvar = new StandaloneLiteral("__", dt);
                            v = lvar;
                            lvar.setValue(l);
                            DT type = DT.getDTFor(dt);
                            // When DT has no mapping for the datatype (null), the literal is
                            // edited as a string in the plain text editor.
                            switch(type == null ? DT.XSD_STRING : type) {
                                case XSD_INT:
                                    Intbox ibox = new Intbox();
                                    ibox.setVar(lvar);
                                    ibox.afterCompose();
                                    tb = ibox;
                                    break;
                                case XSD_LONG:
                                    Longbox lbox = new Longbox();
                                    lbox.setVar(lvar);
                                    tb = lbox;
                                    break;
                                case XSD_FLOAT:
                                case XSD_DOUBLE:
                                    Doublebox dbox = new Doublebox();
                                    dbox.setVar(lvar);
                                    dbox.afterCompose();
                                    tb = dbox;
                                    break;
                                case XSD_DATE:
                                    Datebox dtbox = new Datebox();
                                    dtbox.setVar(lvar);
                                    tb = dtbox;
                                    break;
                                case XSD_TIME:
                                    Timebox tbox = new Timebox();
                                    tbox.setVar(lvar);
                                    tb = tbox;
                                    break;
                                default: //XSD_STRING a cualquier otro tipo...
                                    Textbox plain = new Textbox();
                                    plain.setVar(lvar);
                                    plain.afterCompose();
                                    tb = plain;
                                    break;
                            }
                        }
                        break;
                    case URI_REF:
                        // URI references are edited as text by a ReferenceEditor preloaded with
                        // the URI and bound to a standalone reference variable.
                        StandaloneReference ref = new StandaloneReference("__");
                        v = ref;
                        ref.setValue(e.asURIRef());
                        ReferenceEditor reditor = new ReferenceEditor((URIRef)ref.getValue());
                        reditor.setVar(v);
                        tb = reditor;
                        break;
                }
            }
            // An editor is attached only when both a component and a variable exist; clearing the
            // flag makes further F2 presses on this row return early until the editor closes.
            if(tb != null && v != null) {
                _editionAllowed = false;
                // OnValueChange reads v's value at construction, which is the member to remove
                // later.
                tb.addEventListener("onChange", new OnValueChange(_cvar, v));
                tb.addEventListener("onCancel", new OnCancel(tb));
                tb.setParent(_valueCell);

                // Focus and selection put the caret in the new editor with its text selected, so
                // typing replaces it.
                tb.focus();
                tb.select();
            }
        }
    }

    /**
     * Closes the editor without touching the collection and allows a new editor on this row.
     */
    public class OnCancel implements EventListener {
        private InputElement _tb;

        public OnCancel(InputElement pTb) {
            _tb = pTb;
        }

        public void onEvent(Event pEvent) throws Exception {
            _editionAllowed = true;
            _tb.setParent(null);
        }
    }

    /**
     * Replaces the row's original member with the editor's current value in the collection.
     */
    public class OnValueChange<T> implements EventListener {
        private CollectionVar _cvar;
        private Variable<T> _var;
        private T _initialValue;

        public OnValueChange(CollectionVar pCvar, Variable<T> pVar) {
            _cvar = pCvar;
            _var = pVar;
            // Captured before any edit, so onEvent knows which member to remove.
            _initialValue = pVar.getValue();
        }

        public void onEvent(Event pEvent) throws Exception {
            InputElement tb = (InputElement) pEvent.getTarget();
            // Taken before the change: a list that follows the collection re-renders its items.
            org.zkoss.zul.Listbox listbox = _li.getListbox();
            try {
                // A null original value removes nothing, and a null new value adds nothing; e.g.
                // clearing a URI in a ReferenceEditor that treats empty text as null removes the
                // member without adding one.
                if (_initialValue != null) {
                    _cvar.remove(_initialValue);
                }
                T newValue = _var.getValue();
                if(newValue != null) {
                    _cvar.add(newValue);
                }
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
                // The finally block still runs after this return, so the editor is closed and the
                // list is rebuilt from the collection as it stands after the failure.
                return;
            } finally {
                _editionAllowed = true;
                tb.setParent(null);
                // Rebuilds the list from a snapshot of the collection; the variable's value must
                // be a Collection. Re-rendering gives each row a new item listener.
                listbox.setModel(new SimpleListModel(((Collection) _cvar.getValue()).toArray()));
            }
        }
    }
}
