/*
 * A ZK event listener type that is also Serializable.
 */
package com.fenterix.clerzk.misc;

import java.io.Serializable;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

public interface SerializableEventListener<T extends Event>  extends EventListener<T>,Serializable{

}
