package com.fenterix.clerzk.grid;

import com.fenterix.clerzk.renderer.ObjectRenderer;
import com.fenterix.sw.elements.Element;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Row;
import org.zkoss.zul.impl.XulElement;

/**
 * A renderer to render an object into a {@link Row}.
 * 
 * See also {@link org.zkoss.zul.RowRenderer}. In contrast to the {@link org.zkoss.zul.RowRenderer} the renderer does not provide methods to
 * update an existing row.
 * 
 * That being said this class can be considered a just a ready-made helper for writing renderers for a {@link Grid}. 
 * 
 */
public class RowRenderer extends ObjectRenderer implements ClerzkRowRenderer {

	private static final long serialVersionUID = 7987074473952571490L;
	private static final Logger LOG = LoggerFactory.getLogger(RowRenderer.class);
	/**
	 * Shared empty array, so an unset or null column list behaves as zero columns.
	 */
	private static final ColRenderer[] NO_COL_RENDERER = new ColRenderer[0];

	private ColRenderer[] _colRenderers = NO_COL_RENDERER;
	private String _popup;
	private String _context;
	private String _ctrlKeys;
	private Grid _grid;
	private Map<String, EventListener> _eventListeners;
	private DetailRenderer _detailRenderer;

	public RowRenderer() {
		this(NO_COL_RENDERER);
	}

	public RowRenderer(ColRenderer[] pColRenderers) {
		// Null is rejected here with IllegalArgumentException, whereas setColRenderers maps null
		// to the empty array.
		_colRenderers = checkNonNull(pColRenderers);
	}

	/**
	 * @param pDetailRenderer
	 *            A renderer rendering details to an element (shown if the row is opened)
	 */
	public void setDetailRenderer(DetailRenderer pDetailRenderer) {
		_detailRenderer = pDetailRenderer;
	}

	/**
	 * @param pIndex
	 *            Index of the {@link ColRenderer} required
	 * 
	 * @return ColRenderer at location pIndex
	 */
	public ColRenderer getColRenderer(int pIndex) {
		// The valid range is 0 to getColumnCount() - 1; any other index throws.
		if (pIndex >= 0 && pIndex < _colRenderers.length) {
			return _colRenderers[pIndex];
		}
		throw new IllegalArgumentException("Invalid cell renderer index: " + pIndex);
	}

	/**
	 * @return Number of columns within a row
	 */
	@Override
	public int getColumnCount() {
		return _colRenderers.length;
	}

	/**
	 * @param pEventName
	 *            Name of an event
	 * 
	 * @return Registered event listener to an event, or null
	 */
	public EventListener getEventListener(String pEventName) {
		return _eventListeners == null ? null : _eventListeners.get(pEventName);
	}

	/**
	 * Registers an event listener for all ZK row elements (except the detailed rows).
	 * 
	 * @param pEventName
	 *            Name of the event
	 * @param pEventListener
	 *            Listener registered for the {@link org.zkoss.zul.impl.XulElement} rendered by the renderer
	 */
	public void setEventListener(String pEventName, EventListener pEventListener) {
		checkNonNull(pEventName);
		if (_eventListeners == null) {
			// The map is created lazily on the first registration.
			_eventListeners = new HashMap<String, EventListener>(3);
		}

		// A null listener removes the registration instead of storing null.
		if (pEventListener == null) {
			_eventListeners.remove(pEventName);
		} else {
			_eventListeners.put(pEventName, pEventListener);
		}
	}

	/**
	 * @param idPopup
	 *            Id of the popup set on each row (or null for none)
	 */
	public void setPopup(String idPopup) {
		_popup = idPopup;
	}

	/**
	 * @param idPopup
	 *            the popup to show
	 */
	public void setContext(String idPopup) {
		_context = idPopup;
	}

	/**
	 * @param pCtrlKeys
	 *            Control keys set on each row (or null for none)
	 */
	public void setCtrlKeys(String pCtrlKeys) {
		_ctrlKeys = pCtrlKeys;
	}

	/**
	 * Sets the column renderers to be used
	 * 
	 * @param pColRenderers
	 *            New column renderers array
	 */
	public void setColRenderers(ColRenderer[] pColRenderers) {
		_colRenderers = pColRenderers == null ? NO_COL_RENDERER : pColRenderers;
	}

	/**
	 * Sets the grid that the renderer used by.
	 * 
	 * @param pGrid
	 *            The {@link Grid} to set
	 */
	@Override
	public void setGrid(Grid pGrid) {
		checkNonNull(pGrid);

		// A renderer binds to one grid only; a second call throws, even with the same grid.
		if (_grid != null) {
			throw new IllegalStateException("Listbox already set");
		}

		_grid = pGrid;

		// Starts at -1 so the pre-increment numbers the columns from 0; three renderers get
		// indices 0, 1 and 2. A detail row is the row's first child, so then they get 1, 2 and 3.
		int cindex = _detailRenderer == null ? -1 : 0;
		for (ColRenderer cr : _colRenderers) {
			cr.setContainer(pGrid);
			cr.setColIndex(++cindex);
		}
		if (_detailRenderer != null) {
			_detailRenderer.setContainer(pGrid);
		}
	}

	/**
	 * Renders the row with the given object.
	 * 
	 * @param pRow
	 *            The {@link Row} to render
	 * @param pData
	 *            An object containing data to insert into the row
	 * @param pIndex
	 *            Index of the row to render
	 */
	public void render(Row pRow, Object pData, int pIndex) {
		Element e = toElement(pData);
		// The element is stored as the row value before listeners and cells are attached.
		pRow.setValue(e);

		// Requires setGrid to have been called first, because the grid's selection listener is
		// read here.
		if (_grid._selectionListener != null) {
			pRow.addEventListener("onClick", _grid._selectionListener);
		}

		if (_context != null) {
			pRow.setContext(_context);
		}
		if (_popup != null) {
			pRow.setPopup(_popup);
		}
		if (_ctrlKeys != null) {
			pRow.setCtrlKeys(_ctrlKeys);
		}

		if (_eventListeners != null) {
			for (Map.Entry<String, EventListener> entry : _eventListeners.entrySet()) {
				pRow.addEventListener(entry.getKey(), entry.getValue());
			}
		}

		if (_detailRenderer != null) {
			try {
				_detailRenderer.render(e).setParent(pRow);
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
			}
		}

		// disable column renderer in inactive state as default, only the render-method shall be
		// able to render the fields
		setColRenderersActive(false);

		// Only the renderer currently rendering is active; its finally block deactivates it even
		// on failure.
		for (ColRenderer cr : _colRenderers) {
			try {
				cr.setActive(true);
				XulElement xulElement = cr.render(e);
				// A span above 1 wraps the component in a Cell with that colspan, so a span of 2
				// covers two grid columns.
				if (cr.getSpan() > 1) {
					Cell cell = new Cell();
					cell.setColspan(cr.getSpan());
					xulElement.setParent(cell);
					cell.setParent(pRow);
				} else {
					xulElement.setParent(pRow);
				}
			} catch (Exception ex) {
				// A failing column is logged and skipped, and the remaining columns of the row are
				// still rendered.
				LOG.error(ex.getMessage(), ex);
			} finally {
				cr.setActive(false);
			}
		}
		// Once the row is complete, every column renderer is active again.
		setColRenderersActive(true);
	}

	private void setColRenderersActive(boolean pActive) {
		for (ColRenderer cr : _colRenderers) {
			cr.setActive(pActive);
		}
	}

	/**
	 * @param t
	 * @return t
	 * 
	 * @throws IllegalArgumentException
	 *             If t is null
	 */
	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
