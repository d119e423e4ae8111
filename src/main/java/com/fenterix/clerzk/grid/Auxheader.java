package com.fenterix.clerzk.grid;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.api.var.LiteralValue;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerzk.renderer.LocaleBasedLiteralRenderer;
import com.fenterix.sw.elements.Literal;

import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Extension of a zk {@link org.zkoss.zul.Auxheader Auxheader} with
 * a {@link Variable} property.
 * <p>
 * The label of this auxheader follows the value of the variable. See {@link
 * #setLabel(String)}, {@link #getLabel()} as well.
 */
public class Auxheader extends org.zkoss.zul.Auxheader
    implements VarListener, AfterCompose
{

    private String _nullValueRepresentation;
    private Variable _value;


    /**
     * Creates a new <code>Auxheader</code> and initializes it to prevent
     * <code>null</code> label values.
     */
    public Auxheader()
    {
        super();
        // updateValue falls back to this string, so the label is never set to null.
        this._nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
    }


    // =================================================================
    // Getters and Setters
    // =================================================================

    /**
     * Gets the current value.
     * 
     * @return A <code>Variable</code>, can be <code>null</code>.
     */
    public Variable getVar()
    {
        return this._value;
    }


    /**
     * Sets the current value of this auxheader. If the provided
     * <code>Variable</code> is different from the current one, it is kept as
     * the source of this auxheader's label. Changes are followed via the
     * {@link VarListener} interface: every time it changes, this auxheader will
     * update its label text.
     * 
     * @param pValue
     *            A <code>Variable</code>. Can be <code>null</code>, in which
     *            case the previous one is no longer followed.
     */
    public void setVar(Variable pValue)
    {
        // Don't keep track of twice the same value.
        if (pValue == this._value) {
            // Identity check: setting the same Variable again neither re-attaches nor refreshes
            // the label.
            return;
        }

        // Remove the previous listener.
        if (this._value != null) {
            // Detached first, so the old variable no longer updates this label.
            this._value.detach(this);
        }

        // Attach a listener to the new value.
        this._value = pValue;
        // Setting null leaves the last label in place; it is not reset to the null representation.
        if (this._value != null) {
            // The label is updated at once. afterCompose repeats this once composition is
            // complete.
            this._value.attach(this);

            // Update the label.
            updateValue();
        }
    }


    // =================================================================
    // Implementation of 'AfterCompose'
    // =================================================================

    /**
     * The method <code>setVar</code> can get called before this component has
     * been completely composed, when reading a <code>zul</code> file.
     * Therefore, the label is updated again now.
     */
    public void afterCompose()
    {
        // Was 'setVar()' called before the component was fully ready?
        // If yes, try to resolve the value again.
        if (this._value != null) {
            // Update the value.
            updateValue();
        }
    }


    // =================================================================
    // Implementation of 'VarListener'
    // =================================================================

    /**
     * Reflects the change of this auxheader's represented {@link Variable} by
     * updating its label.
     */
    public void notify(VarEvent event)
    {
        // Updates the label/value.
        updateValue();
    }


    /**
     * Always returns <code>true</code> as <code>Auxheaders</code> do not keep
     * track of any buffered data.
     */
    public boolean isActive()
    {
        return true;
    }


    // =================================================================
    // Internals
    // =================================================================

    private void updateValue()
    {
        // The null representation is shown both when no variable is set and when its value is
        // null.
        String updatedValue = getNullValueRepresentation();
        if (this._value != null) {
            Object propValue = this._value.getValue();
            if (propValue != null) {
                // Literals go through the session's locale based renderer; any other object uses
                // toString.
                if (propValue instanceof Literal) {
                    LiteralValue lv =
                        LocaleBasedLiteralRenderer.getSessionInstance()
                            .render((Literal)propValue);
                    updatedValue = lv.getLiteral();
                }
                else {
                    updatedValue = propValue.toString();
                }
            }
        }

        this.setLabel(updatedValue);
    }


    /**
     * Changes the <code>String</code> representation of a null value.
     * 
     * @param pNullValueRepresentation
     *            A <code>String</code>, cannot be <code>null</code>.
     * 
     * @throws IllegalArgumentException
     *             If pNullValueRepresentation is <code>null</code>.
     */
    public void setNullValueRepresentation(String pNullValueRepresentation)
    {
        if (pNullValueRepresentation == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        // Does not refresh the label. The new text appears at the next update.
        this._nullValueRepresentation = pNullValueRepresentation;
    }


    /**
     * Accesses the <code>String</code> representation of a null value.
     * 
     * @return A <code>String</code>, never <code>null</code>.
     */
    public String getNullValueRepresentation()
    {
        return this._nullValueRepresentation;
    }

}
