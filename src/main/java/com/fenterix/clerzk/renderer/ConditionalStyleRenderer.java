package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.Condition;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.HtmlBasedComponent;

/**
 * 
 * An <em>evaluation-based</em> implementation of {@link StyleRenderer}:
 * it evaluates style criteria by evaluating conditions on a specific
 * element. This corresponds to the evaluation of a set of conditions
 * (each with a specific style to be used upon) given a variable reference.
 * 
 * Each condition is evaluated after its own cursor variable has been
 * set to the value being rendered; the first verified condition wins.
 *
 */
public class ConditionalStyleRenderer implements StyleRenderer {

	/**
	 * Parallel lists: index i holds the cursor, condition and style of one entry, each appended by
	 * addStyle.
	 */
	private List<Variable> _cursorRefs = new ArrayList<Variable>(3);
	
	private List<Condition> _conditions = new ArrayList<Condition>(3);
	
	private boolean _direct = true;

	private List<String> _styles = new ArrayList<String>(3);

	private static final long serialVersionUID = -3505873472322449897L;

	public ConditionalStyleRenderer() {
		super();
	}
	
	/**
	 * 
	 * Creates a {@link ConditionalStyleRenderer} instance that can be set
	 * to set styles directly(when <em>pDirect</em> is true) or by assigning
	 * a specific style class(when <em>pDirect</em> is false).
	 * 
	 * @param pDirect
	 */
	public ConditionalStyleRenderer(boolean pDirect) {
		super();
		_direct = pDirect;
	}

	/**
	 * 
	 * Adds a style to this renderer.
	 * 
	 * 
	 * @param pCursorRef
	 * @param pCondition
	 * @param pStyle
	 */
	public void addStyle(Variable pCursorRef, Condition pCondition, String pStyle) {
		_cursorRefs.add(checkNonNull(pCursorRef));
		_conditions.add(checkNonNull(pCondition));
		_styles.add(checkNonNull(pStyle));
	}


	public void render(HtmlBasedComponent pComponent, Object pValue) {
		// When no condition is verified, the empty string is applied, replacing any earlier style
		// or class.
		String style = "";
		for (int i = 0; i < _conditions.size(); i++) {
			Object before = _cursorRefs.get(i).getValue();
			_cursorRefs.get(i).setValue(null);
			_cursorRefs.get(i).setValue(pValue);
			Condition c = _conditions.get(i);
			boolean verified = c.isVerified();
			// The cursor gets its earlier value back after the condition is read.
			_cursorRefs.get(i).setValue(before);
			// Conditions are tried in insertion order. The first verified one wins, and cursors
			// after it are not set.
			if (verified) {
				style = _styles.get(i);
				break;
			}
		}
		if (style != null) {
			// The direct mode sets an inline style. Otherwise the style string is used as the
			// style class.
			if (_direct) {
				pComponent.setStyle(style);
			} else {
				pComponent.setSclass(style);
			}
		}
	}
	
	protected static <T> T checkNonNull(T t) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		return t;
	}

}
