package com.fenterix.clerzk.cb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LiteralRenderer;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * {@link Checkbox} defines a customized ZUL checkbox component which supports
 * CLERK {@link LiteralVar}.
 */
public class Checkbox extends org.zkoss.zul.Checkbox implements VarListener,
		EventListener, AfterCompose {
 
    /** Underlying variable representing the label */ 
    private Variable _labelValue;
    
	/** Variable tracking the checkbox state */
	private LiteralVar _var;

	/** Internal state flag turned off when the component update occurs */
	private boolean _active = true;

	/** Capable of rendering the label value */
	private LiteralRenderer _lr = LocaleBasedLiteralRenderer.getSessionInstance();

    private static final long serialVersionUID = -8218766189769687075L;

    public Checkbox() {
		// Field initializers run before this body, so _lr already holds the session renderer; the
		// other constructors keep the caller's label.
		setLabel(_lr.getNullRepresentation());
	}

	public Checkbox(String label) {
		super(label);
	}

	public Checkbox(String label, String image) {
		super(label, image);
	}

	/**
	 * Attaches a {@link LiteralVar} which back the checkbox state.
	 * <p>
	 * The concrete type of the given literal variable is expected to expose
	 * the datatype denoted by {@link XSD#BOOLEAN}.
	 * 
	 * @param var
	 *            A {@link LiteralVar} being of type {@link XSD#BOOLEAN}.
	 * @throws IllegalArgumentException
	 *             if the given literal variable does not have the type
	 *             {@link XSD#BOOLEAN}.
	 */
	public void setVar(LiteralVar var) {
		if (var == _var) {
			return;
		}
		// The datatype check runs before the old variable is detached, so a rejected variable
		// leaves the current binding intact.
		if ((var != null) && (!XSD.BOOLEAN.equals(var.getDatatype()))) {
            throw new IllegalArgumentException(String.format(
					"Illegal attempt to set non-boolean variable %s on checkbox %s", var, this));
		}
		if (_var != null) {
			_var.detach(this);
		}
		_var = var;
		// A null variable detaches the old one and leaves the checked state as it was.
		if (_var != null) {
			_var.attach(this);
			updateCheckedState();
		}
	}
	
	/**
	 * Sets the representation being used in case of null values.
	 * 
	 * @param pNullRepresentation
	 *            A string.
	 */
	public void setNullValueRepresentation(String pNullRepresentation) {
		// The renderer is cloned, so holders of the original keep their own null representation; a
		// later setLabelRenderer replaces the clone, so this value does not carry over.
		_lr = (LiteralRenderer) _lr.clone();
		_lr.setNullRepresentation(checkNonNull(pNullRepresentation));
	}

    /**
     * Sets a variable representing the label.
     * 
     * @param pValue
     *            A {@link Variable}.
     */
    public void setLabelVar(Variable pValue) {
        checkNonNull(pValue);
        if (pValue instanceof Variable) {
            if (_labelValue != null) {
                if (pValue != _labelValue) {
                    _labelValue.detach(this);
                }
            }
            _labelValue = pValue;
            if (_labelValue != null) {
                _labelValue.attach(this);
                updateLabel();
            }
        }
    }

	/**
	 * Defines the {@link LiteralRenderer}.
	 * 
	 * @param pLr
	 *            A {@link LiteralRenderer}.
	 */
	public void setLabelRenderer(LiteralRenderer pLr) {
		_lr = checkNonNull(pLr);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("rawtypes")
    public void onEvent(Event pEvent) throws Exception {
		if ("onCheck".equals(pEvent.getName())) {
			try {
				// isActive() answers false while the component writes its own state into the
				// variable; the finally block restores true even if setValue throws.
				_active = false;
				_var.setValue(isChecked() ? XSD.TRUE : XSD.FALSE);
			} finally {
				_active = true;
			}
		}
	}

	/**
	 * Updates the checked state from the backing variable.
	 */
	private void updateCheckedState() {
		Literal value = _var.getValue();
		// A null value or anything other than XSD.TRUE leaves the box unchecked.
		setChecked((value != null) && (XSD.TRUE.equals(value)));
	}

	/**
	 * {@inheritDoc}
	 */
	public void notify(VarEvent pEvent) {
        // Any event not coming from the state variable is treated as a label change.
        if (pEvent.getSource() == _var) {
            updateCheckedState();
        } else {
            updateLabel();
        }
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isActive() {
		return _active;
	}

	/**
	 * Checks if the given parameter is not null.
	 * 
	 * @param <T>
	 *            A type parameter.
	 * @param t
	 *            A t object.
	 * @return The parameter if it is not null.
	 * @throws IllegalArgumentException
	 *             if the given parameter is null.
	 */
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

    /**
     * Updates the label from the label variable.
     */
    @SuppressWarnings("rawtypes")
    private void updateLabel() {
        // Callers ensure _labelValue is non-null. A LiteralVar always goes through the renderer;
        // other variables only when their current value is a Literal.
        if (_labelValue instanceof LiteralVar) {
            LiteralValue l = _lr.render((Element) _labelValue.getValue());
            setLabel(l.getLiteral());
        } else if (_labelValue.getValue() instanceof Literal) {
            LiteralValue l = _lr.render((Element) _labelValue.getValue());
            setLabel(l.getLiteral());
        } else {
            // The cast selects String.valueOf(Object), so a null Java value becomes the text
            // "null".
            setLabel(String.valueOf((Object) _labelValue.toJava()));
        }
    }

	/**
	 * {@inheritDoc}
	 */
	public void afterCompose() {
		if (_var != null) {
			// The onCheck listener is registered only when a state variable is bound at
			// composition time; binding one later does not add it.
			addEventListener("onCheck", this);
		}
        if (_labelValue != null) {
            updateLabel();
        }
	}
}
