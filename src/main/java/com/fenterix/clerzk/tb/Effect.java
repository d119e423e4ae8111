package com.fenterix.clerzk.tb;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;

/**
 * Serializable because effects are held in fields of components.
 */
public interface Effect extends Serializable {
  /** Applies this effect to the given component */
  void apply(Component pComponent);

  boolean matches(String pEventName);
}
