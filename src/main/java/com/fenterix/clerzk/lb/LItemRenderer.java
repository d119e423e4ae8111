package com.fenterix.clerzk.lb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.compound.LiteralExpression;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerzk.renderer.ObjectRenderer;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Popup;

/**
 * A simple listitem renderer that works with a set of cell renderers, each of
 * which renderes one column.
 *
 */
public class LItemRenderer extends ObjectRenderer
        implements ClerzkListitemRenderer, VarListener, Serializable {

    /** The lOGGER. */
    private static Logger LOG = LoggerFactory.getLogger(LItemRenderer.class);

    /** The serial version uid. */
    private static final long serialVersionUID = -60328817091947482L;

    /** The arrays of renderers. */
    private CellRenderer[] _cellRenderers;

    /** The popup. */
    private String _popup;

    /** The context id. */
    private String _contextId;

    /** The context. */
    private Popup _context;

    /** The ctrl keys. */
    private String _ctrlKeys;

    /** Any active listbox. */
    private org.zkoss.zul.Listbox _listbox;

    /** The event listeners. */
    private Map<String, EventListener> _eventListeners;

    /** The item provider. */
    private ListitemProvider _liProvider;

    /**
     * True by default. In order to avoid loops, some renderers may turn this
     * flag off.
     */
    private boolean _active = true;

    /**
     * Constructor. Equivalent to
     * LItemRenderer(new CellRenderer[]{new SimpleRenderer()}).
     */
    public LItemRenderer() {
        this(new CellRenderer[] {new SimpleRenderer()});
    }

    /**
     * Constructor. Creates a new renderer with the given cell renderers.
     *
     * @param pCellRenderers the array of renderers
     */
    public LItemRenderer(CellRenderer[] pCellRenderers) {
        // Registers this renderer as a listener on each cell renderer's dependencies, as
        // setCellRenderers does for the renderers it is given.
        _cellRenderers = checkNonNull(pCellRenderers);
        attachToDeps(pCellRenderers);
    }

    /**
     * Activate or deactivate the renderer. Renderer is active by default. In
     * order to avoid loops, some renderers may deactivate themselves.
     *
     * @param pActive the state
     */
    public void setActive(boolean pActive) {
        _active = pActive;
    }

    /**
     * @return an array there common renderers. The returned array should not
     *         be modified.
     */
    public CellRenderer[] getCommonRenderers() {
        return _cellRenderers;
    }

    /**
     * @return the number of rendeder columns provided by this component.
     */
    @Override
    public int getColumnCount() {
        return (_cellRenderers == null) ? 0 : _cellRenderers.length;
    }

    /**
     * @see org.zkoss.zul.ListitemRenderer#render(org.zkoss.zul.Listitem, java.lang.Object,
     *      int)
     */
    public void render(Listitem li, Object data, int pIndex) {
        Element e = toElement(data);
        li.setValue(e);
        // While false, isActive() reports inactive, so variable events raised while cells are
        // built are not fed back into updateItems.
        _active = false;
        try {
            if (_cellRenderers.length != 0) {
                for (CellRenderer cr : _cellRenderers) {
                    // A failing or null-returning cell renderer is logged and leaves no cell, so
                    // the following cells shift left. updateItems finds cells by position.
                    try {
                        Listcell listcell = cr.render(e);
                        if (listcell != null)
                            listcell.setParent(li);
                    } catch (Exception ex) {
                        LOG.error(ex.getMessage(), ex);
                    }
                }
            }
        } finally {
            // Reset in finally so the renderer becomes active again even if toElement-independent
            // code throws.
            _active = true;
        }

        // A Popup object takes precedence: when both are set, the context id is ignored.
        if (_context != null) {
            li.setContext(_context);
        } else if (_contextId != null) {
            li.setContext(_contextId);
        }
        if (_popup != null)
            li.setPopup(_popup);
        if (_ctrlKeys != null)
            li.setCtrlKeys(_ctrlKeys);
        if (_eventListeners != null) {
            for (Map.Entry<String, EventListener> entry : _eventListeners
                    .entrySet()) {
                String eventnm = entry.getKey();
                // For double clicks, the listbox's member selection listener is registered before
                // the configured listener, and only when the listbox is this package's Listbox.
                if ("onDoubleClick".equals(eventnm) && _listbox instanceof Listbox) {
                    AbstractMemberSelectionListener msl = ((Listbox) _listbox).getMemberSelectionListener();
                    if (msl != null)
                        li.addEventListener(eventnm, msl);
                }
                li.addEventListener(eventnm, entry.getValue());
            }
        }
    }

    /**
     * Retrieves the cell renderer for a given column.
     *
     * @param pIndex the column index
     * @return the renderer
     */
    public CellRenderer getCellRenderer(int pIndex) {
        // Valid indexes run from 0 to getColumnCount() - 1.
        if (pIndex < 0 || pIndex >= _cellRenderers.length) {
            throw new IllegalArgumentException(
                "Invalid cell renderer index: " + pIndex);
        }

        return _cellRenderers[pIndex];
    }

    /**
     * @return the event listener registered for the given event name, or
     *         null if there is none.
     */
    public EventListener getEventListener(String pEventName) {
        return (_eventListeners == null) ? null
                                         : _eventListeners.get(pEventName);
    }

    /**
     * Sets the event listener to be added to each rendered item for the given
     * event name. A value of null removes any assigned listener.
     *
     * @param pEventName the event name
     * @param pEventListener the listener
     */
    public void setEventListener(String pEventName,
                                 EventListener pEventListener) {
        checkNonNull(pEventName);
        if (_eventListeners == null) {
            // The map is created on first use, so getEventListener must handle a null map.
            _eventListeners = new HashMap<String, EventListener>(3);
        }

        if (pEventListener == null) {
            _eventListeners.remove(pEventName);
        } else {
            _eventListeners.put(pEventName, pEventListener);
        }
    }

    /**
     * Sets the popup to be assigned to each rendered item.
     *
     * @param pPopupId the popup id
     */
    public void setPopup(String pPopupId) {
        this._popup = pPopupId;
    }

    /**
     * Sets the id of the popup to use as the context menu.
     *
     * @param pContextId component id
     */
    public void setContextId(String pContextId) {
        this._contextId = pContextId;
    }

    /**
     * Sets the popup node to use as the context menu.
     *
     * @param pContext the context menu
     */
    public void setContext(Popup pContext) {
        this._context = pContext;
    }

    /**
     * Sets the ctrl keys.
     *
     * @param pCtrlKeys the ctrl keys
     */
    public void setCtrlKeys(String pCtrlKeys) {
        this._ctrlKeys = pCtrlKeys;
    }

    /**
     * Sets the cell renderers.
     *
     * @param pCellRenderers the new cell renderers
     */
    public void setCellRenderers(CellRenderer[] pCellRenderers) {
        checkNonNull(pCellRenderers);
        // The replaced renderers' dependencies stop notifying this renderer.
        for (CellRenderer cr : _cellRenderers) {
            for (Variable var : cr.getDependencies()) {
                var.detach(this);
            }
        }
        _cellRenderers = pCellRenderers;
        attachToDeps(pCellRenderers);
    }

    /**
     * Assigns a listbox to the listitem renderer, using a provider of all
     * the listbox items.
     *
     * @see #setListbox(org.zkoss.zul.Listbox, ListitemProvider)
     */
    @Override
    public void setListbox(org.zkoss.zul.Listbox pListbox) {
        setListbox(pListbox, new CommonItemProvider());
    }

    /**
     * Assign a listitem provider to the listitem renderer.
     *
     * @param pListbox the listbox the listitem belongs to
     * @param pCommonItemProvider the provider of the listbox items
     */
    public void setListbox(org.zkoss.zul.Listbox pListbox,
                           ListitemProvider pCommonItemProvider) {
        checkNonNull(pListbox);
        checkNonNull(pCommonItemProvider);
        // A renderer can be bound to one listbox only; a second call throws, even with the same
        // listbox.
        if (_listbox != null) {
            throw new IllegalStateException(
                "Listbox already set");
        }

        this._listbox = pListbox;
        this._liProvider = pCommonItemProvider;
    }

    /**
     * Updates the cells that depend on the variable that fired the event.
     * Renderers depending on function results or literal expressions are
     * always updated.
     */
    public void notify(VarEvent event) {
        // Events that arrive before a listbox is assigned are dropped.
        if (_listbox == null) {
            return;
        }

        Variable sourceVar = event.getSource();
        updateItems(sourceVar, _liProvider);
    }

    /**
     * @return true if the renderer is active
     */
    public boolean isActive() {
        return _active;
    }

    private static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return t;
    }

    /**
     * Registers this renderer on every variable the cell renderers read, so a change reaches
     * notify().
     */
    private void attachToDeps(CellRenderer[] pCellRenderers) {
        for (CellRenderer cr : pCellRenderers) {
            for (Variable var : cr.getDependencies()) {
                var.attach(this);
            }
        }
    }

    /**
     * Update items affected by changes in the given variable.
     *
     * @param pSourceVar the source var
     * @param pProvider the provider
     */
    private void updateItems(Variable pSourceVar, ListitemProvider pProvider) {
        _active = false;
        try {
            int col = 0; // column index of the affected renderer
            for (CellRenderer cr : pProvider.getRenderers()) {
                for (Variable var : cr.getDependencies()) {
                    // A column is redrawn when any dependency is the changed variable, or is a
                    // Function or LiteralExpression. Those are redrawn on every event. The break
                    // keeps each column to one redraw per event.
                    if ((var == pSourceVar) ||
                            ((var instanceof Function) ||
                                (var instanceof LiteralExpression))) {
                        for (Object o : pProvider.getListitems()) {
                            Listitem li = (Listitem) o;

                            List lcs = li.getChildren();
                            // Items with fewer cells than this column index are skipped.
                            if (col < lcs.size()) {
                                Listcell lc = (Listcell) lcs.get(col);
                                cr.render(lc, (Element) li.getValue());
                            }
                        }

                        break;
                    }
                }
                // Counts every renderer, matched or not, so col stays equal to the cell position.
                col++;
            }
        } catch (Exception ex) {
            // The first failure stops the remaining columns from being updated for this event.
            LOG.error(ex.getMessage(), ex);
        } finally {
            _active = true;
        }
    }

    /**
     * A simple item provider implementation that provides all the items in a
     * listbox, using all listbox renderer details.
     */
    class CommonItemProvider implements ListitemProvider {
        @Override
        public Collection getListitems() {
            // Reads the outer fields on every call, so a later setCellRenderers is picked up.
            return (_listbox == null) ? Collections.emptyList()
                   : _listbox.getItems();
        }

        /**
         * @return an array there common renderers. The returned array should
         *         not be modified.
         */
        @Override
        public CellRenderer[] getRenderers() {
            return _cellRenderers;
        }
    }
}
