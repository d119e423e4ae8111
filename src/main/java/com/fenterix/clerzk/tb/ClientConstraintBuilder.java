package com.fenterix.clerzk.tb;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.DurationPattern;
import com.fenterix.clerk.pfe.api.condition.JUDBasedDatePattern;
import com.fenterix.clerk.pfe.api.condition.NumericDTPattern;
import com.fenterix.clerk.pfe.api.condition.RegexpPattern;
import com.fenterix.clerk.pfe.api.condition.TimePattern;
import com.fenterix.clerk.pfe.api.var.DigitConstraint;
import com.fenterix.clerk.pfe.api.var.NoConstraint;
import com.fenterix.clerk.pfe.api.var.constraint.ElementPatternBasedConstraint;
import com.fenterix.clerk.pfe.api.var.constraint.LengthConstraint;
import com.fenterix.sw.elements.ElementPattern;

import java.util.Date;

import org.zkoss.zul.ClientConstraint;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.SimpleConstraint;
import org.zkoss.zul.impl.InputElement;

public class ClientConstraintBuilder {
	
	//////////
	// Constants
	//////////
	
	public static final int ONE_DAY_MILLIS = 3600 * 24 * 1000;
	
	
	//////////
	// Methods
	//////////
	
	/****
	 * Transforms applicable client-side safe constraints into formats understood by ZK
	 *
	 * Does not perform any semantical transformation over the
	 * original constraint, only presentation syntax is modified.
	 */
	public static Constraint asClientConstraint(com.fenterix.clerk.pfe.api.var.Constraint pVarConstraint) {
		
		checkNonNull(pVarConstraint, "var constraint");
		
		Constraint clientConstraint = null;
		
		// Types are tested in this order. A constraint matching none yields null, so nothing is
		// enforced client-side.
		if (pVarConstraint instanceof com.fenterix.clerk.pfe.api.var.constraint.CompoundConstraint) {
			// The cast selects the CompoundConstraint overload, so this does not recurse into this
			// method.
			clientConstraint = asClientConstraint((com.fenterix.clerk.pfe.api.var.constraint.CompoundConstraint) pVarConstraint);
		} else if (pVarConstraint instanceof ElementPatternBasedConstraint) {
			clientConstraint = asClientConstraint((ElementPatternBasedConstraint) pVarConstraint);
		} else if (pVarConstraint instanceof DigitConstraint) {
			clientConstraint = asClientConstraint((DigitConstraint) pVarConstraint);
		} else if (pVarConstraint instanceof LengthConstraint) {
			clientConstraint = asClientConstraint((LengthConstraint) pVarConstraint);
		}
		
		return clientConstraint;
	}
	
	/**
	 * Processes a compound constraint, so extracts from it
	 * the interesting parts. An additional problem is that
	 * ZK allows to define only a single constraint per form
	 * element.
	 * Following these rules:
	 * 
	 * <ol>
	 * <li>no constraint means always valid values,</li>
	 * <li>one constraint means constraint enforcement,</li>
	 * <li>more than one constraint means
	 * 		composite semantics, so merging or mixture of all
	 * 		of them, 
	 * </li>
	 * </ol>
	 * because of this characteristic, this method has only limited importance.
	 */
	public static Constraint asClientConstraint(com.fenterix.clerk.pfe.api.var.constraint.CompoundConstraint pVarConstraint) {
		CompoundConstraint cc = new CompoundConstraint();
		for (com.fenterix.clerk.pfe.api.var.Constraint c: pVarConstraint.getConstraints()) {
			
			Constraint transformed = null;
			
			if (c instanceof NoConstraint) {
				continue; 	// --> Suppress.

			} else if (c instanceof ElementPatternBasedConstraint) {
				// An unsupported pattern throws UnsupportedOperationException, which aborts the
				// whole compound conversion.
				transformed = asClientConstraint((ElementPatternBasedConstraint) c);
				
			} else if (c instanceof LengthConstraint) {
				transformed = asClientConstraint((LengthConstraint) c);

			} else if (c instanceof ClientConstraint) {
				// Client-side infrastructure:
				transformed = (Constraint) c;

			}
			// Other constraints are inapplicable for client-side and are skipped.
			
			if (transformed != null) {
				cc.add(transformed);
			}
		}
		// An empty compound yields null, so no constraint is installed.
		return (cc.getConstraints().isEmpty()) ? null : cc;
	}
	
	/**
	 * Transforms {@link ElementPatternBasedConstraint instances} into the much simpler ZK representation
	 * for client-side checkings (now just very small and simple ones).
	 * 
	 * Since this class does not support Time-typed variables yet, equivalently neither
	 * does this transformation.
	 */
	public static Constraint asClientConstraint(ElementPatternBasedConstraint pConstraint) {
		
		ElementPattern pattern = pConstraint.getPattern();
		Object result;

		if (pattern instanceof RegexpPattern) {
			RegexpPattern regexp = (RegexpPattern) pattern;
			// A null error message leaves the message to ZK's default handling.
			result = new SimpleConstraint(regexp.getPattern(), null);
			
		} else if (pattern instanceof NumericDTPattern) {
			NumericDTPattern dtp = (NumericDTPattern) pattern;
			result = new SimpleNumericalConstraint(dtp.getBoundary(), dtp.getAmount());
			
		} else if (pattern instanceof TimePattern) {
			// Not supported.
			throw new UnsupportedOperationException();
			
		} else if (pattern instanceof JUDBasedDatePattern) {
			JUDBasedDatePattern jpatt = (JUDBasedDatePattern) pattern;
			result = asClientConstraint(jpatt);
			
		} else if (pattern instanceof DurationPattern) {
			// Not supported.
			throw new UnsupportedOperationException();
			
		} else {
			// NOTE: does not support patterns like
			// character pattern, etc.
			throw new UnsupportedOperationException();
		}
		
		return (Constraint) result;
	}
	
    public static Constraint asClientConstraint(LengthConstraint pLengthConstraint) {
		// Maximum lengths give null, and only minimum lengths are expressed client-side.
		return (pLengthConstraint.isMax()) ? null : new MinLengthConstraint(pLengthConstraint.getLength());
	}
	
    public static Constraint asClientConstraint(DigitConstraint pDigitConstraint) {
		return new ClerzkDigitConstraint(pDigitConstraint);
	}
	
    @SuppressWarnings("deprecation")
	public static Constraint asClientConstraint(JUDBasedDatePattern pPattern) {
		// setTime below modifies the Date object returned by getDate().
		Date date = pPattern.getDate();
		boolean greater = false;
		// Strict bounds become inclusive by shifting one day (86,400,000 ms). For example, LT 10
		// March becomes 9 March. LTE and other boundaries leave the date unchanged with greater
		// false.
		switch (pPattern.getBoundary()) {
		case LT:
			// -1 for previous day
			date.setTime(date.getTime() - ONE_DAY_MILLIS);
			break;
		case GT:
			// +1 for next day
			date.setTime(date.getTime() + ONE_DAY_MILLIS);
		// GT deliberately falls through to here so it also sets greater.
		case GTE:
			greater = true;
			break;
		default:
			break;
		}
		// greater is true only for GT and GTE.
		return new SimpleDateConstraint(greater, date);
	}
    
    /**
     * Builds an equivalent ClientConstraint from the variable's constraint, if any,
     * and attaches it to the input element.
     * 
     * @param pInputElement
     * @param pVar
     */
    public static void dealWithVarConstraints(InputElement pInputElement, Variable pVar) {
    	checkNonNull(pInputElement, "input element");
    	checkNonNull(pVar, "var");
    	// Without a variable constraint, the element's existing constraint is left untouched.
    	com.fenterix.clerk.pfe.api.var.Constraint constraint = pVar.getConstraint();
    	if (constraint != null) {
    		// Unsupported patterns propagate UnsupportedOperationException to the caller.
    		Constraint aux = asClientConstraint(constraint);
    		if (aux != null) {
    			pInputElement.setConstraint(aux);
    		}
    	}
    }
	
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		}
		return t;
	}	

}
