package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.var.DigitConstraint;

import java.math.BigDecimal;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.ClientConstraint;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.mesg.MZul;

/**
 * A constraint that ensures that Pieces of {@link BigDecimal} data satisfy 
 * a certain digit-complexity, i.e., it evaluates the total number of digits and 
 * the number of digits of the fraction part.
 * 
 * Checks take place on both the client and the server side. This class assumes values
 * of type {@link BigDecimal}, and rejects other types of data.
 */
public class ClerzkDigitConstraint implements Constraint, ClientConstraint {
    
    ////////////
    // FIELDS
    ////////////
    
    private int _totalDigitCount = -1;
    
    private int _fractionalDigitCount = -1;
    
    public ClerzkDigitConstraint(DigitConstraint pDigitConstraint) {
        // The null check sits inside the this(...) arguments because nothing may precede that
        // call. Arguments are evaluated left to right, so the second use is already checked.
        this(checkNonNull(pDigitConstraint, "digit constraint").getTotalDigitCount(), pDigitConstraint.getFractionalDigitCount());
    }
    
    public ClerzkDigitConstraint(int pTotalDigitCount, int pFractionalDigitCount) {
        super();
        this._totalDigitCount = pTotalDigitCount;
        this._fractionalDigitCount = pFractionalDigitCount;
    }
    
    
    /////
    // PUBLIC METHODS
    /////
    
    /**
     * Implementation of base class method.
     */
    public void validate(Component comp, Object value) throws WrongValueException {
        // Null always passes, leaving required-value checks to other constraints.
        if (value == null) return; //no test if null
        boolean ok = false;
        // Any non-BigDecimal value fails, e.g. a Double or a String.
        if (value instanceof BigDecimal) {
            BigDecimal bd = (BigDecimal) value;
            // toPlainString avoids exponent notation: 1E+3 is checked as "1000".
            ok = DigitConstraint.isValid(bd.toPlainString(), _totalDigitCount, _fractionalDigitCount);
        }
        if (!ok) throw new WrongValueException(comp, MZul.ILLEGAL_VALUE, value);
    }
    
    
    /**
     * Implementation of method from {@link ClientConstraint}.
     */
    public String getClientConstraint() {
        // Limits (5,2) produce "new com.clerzk.constraint.DigitConstraint(5,2)". The -1 defaults
        // are passed through as -1.
        return String.format("new com.clerzk.constraint.DigitConstraint(%s,%s)", _totalDigitCount, _fractionalDigitCount);
    }
    
    /**
     * Implementation of method from {@link ClientConstraint}.
     */
    public String getClientPackages() {
        // Must be the package of the client class named in getClientConstraint().
        return "com.clerzk.constraint";
    }
    
    /////
    // AUX METHODS
    /////
    
    protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		}
		return t;
	}	

}
