package com.fenterix.clerzk.renderer;

import java.io.Serializable;

/**
 * 
 * A component updater that actually delegates to a set of other
 * updaters. 
 *
 */
public interface CompoundComponentUpdater extends Serializable {
	/**
	 * 
	 * Invokes {@link ComponentUpdaterSetter#update()} on
	 * all updaters.
	 */
	public void update();
	/**
	 * 
	 * Invokes {@link ComponentUpdaterSetter#rewind()} on
	 * all updaters.
	 */
	public void rewind();
}
