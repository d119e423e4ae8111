/*
 * Stand-in for the engine's persistence layer (not served by any registry): the persistence
 * service, looked up in the web app's PicoContainer by this interface. MemCorePersistenceManager
 * is a plain in-memory implementation.
 */
package com.fenterix.clerk.persistence.api.core;

import java.io.InputStream;

import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public interface CorePersistenceManager {

	/**
	 * @return the binary value (e.g. an image) of the owner's property, or null if none is stored
	 */
	InputStream getBlob(URIRef pProperty, URIRef pOwner, UserContext pCtx, NativeDataSourceType pSource);

	/**
	 * Uniqueness check.
	 *
	 * @return true if an individual of type pOwnerType other than pOwner already has pValue for
	 *         pProperty
	 */
	boolean exists(URIRef pOwnerType, URIRef pProperty, Literal pValue, URIRef pOwner, UserContext pCtx,
			NativeDataSourceType pSource) throws PersistenceException;

	/**
	 * @return the runtime URI of the individual named pRef, or null if there is none
	 */
	URIRef getIndividualRtUriRef(String pRef);
}
