package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.image.AImage;
import org.zkoss.zul.Image;
import org.zkoss.zul.impl.LabelImageElement;

/**
 * An implementation of ImageRenderer which reads the image (BLOB) from the data base.
 * The persistent image property is given as a constructor parameter.
 */
public class SimplePersistedImageRenderer implements ImageRenderer {

	private static final Logger LOG = LoggerFactory.getLogger(SimplePersistedImageRenderer.class);

    private URIRef _imageProperty;

    /**
     * Transient because the persistence manager is looked up from the container rather than
     * serialized; readObject looks it up again.
     */
    private transient CorePersistenceManager _cpm;

	private static final long serialVersionUID = -469592773120419520L;

    /**
     * Constructor of image content provider object.
     * @param pImageProperty the persistent image property
     * @throws IllegalArgumentException - if the given parameter is null
     */
    public SimplePersistedImageRenderer(URIRef pImageProperty) {
        _imageProperty = checkNonNull(pImageProperty);
        // The lookup happens once per instance, and again after each deserialization.
        _cpm = Util.getPico().getComponent(CorePersistenceManager.class);
    }

	@Override
	public void renderHover(Image pElement, Object pValue) {
		org.zkoss.image.Image content = getImageContent(pValue);
		// Null content leaves the element's current hover image unchanged rather than clearing it.
		if (content != null)
			pElement.setHoverContent(content);
	}

	@Override
	public void renderImage(Image pElement, Object pValue) {
		org.zkoss.image.Image content = getImageContent(pValue);
		if (content != null)
			pElement.setContent(content);
	}

	@Override
	public void renderHover(LabelImageElement pElement, Object pValue) {
		org.zkoss.image.Image content = getImageContent(pValue);
		if (content != null)
			pElement.setHoverImageContent(content);
	}

	@Override
	public void renderImage(LabelImageElement pElement, Object pValue) {
		org.zkoss.image.Image content = getImageContent(pValue);
		if (content != null)
			pElement.setImageContent(content);
	}


    /**
     * Returns the image stored in the persistent image property of the given image owner.
     * @param pValue the image owner
     * @return the image, or null if there is none or it could not be read
     * @throws IllegalArgumentException if the pValue is null or not an instance of {@link URIRef}
     */
    public org.zkoss.image.Image getImageContent(Object pValue) {
        // Argument checks run before the try block, so they reach the caller instead of being
        // logged.
        checkNonNull(pValue);
        if (! (pValue instanceof URIRef))
            throw new IllegalArgumentException("Invalid image owner: "+pValue+"; an URI ref was expected");
        URIRef imageOwner = (URIRef) pValue;

            AImage image = null;
        // Reads with the current user's context from the online read-only data source, and closes
        // the stream once read.
        try (InputStream blob = _cpm.getBlob(
                                _imageProperty,
                                imageOwner,
                                Utils.fetchUserCtx(),
                                NativeDataSourceType.OnlineReadOnly)) {
            // A null blob means no image is stored, and null is returned.
            if (blob != null) {
                image = new AImage("",blob);
            }
        } catch (Exception ex) {
            // Any failure while reading or building the image is only logged; null is returned, so
            // the render methods leave the element unchanged.
            LOG.error(ex.getMessage(),ex);
        }
        return image;
    }


    // manual serialization

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Restores the transient manager, which is null after default deserialization.
        _cpm = Util.getPico().getComponent(CorePersistenceManager.class);
    }

    private void readObjectNoData() throws ObjectStreamException {
    }

    /**
     * Returns its argument so that it can be used inline in assignments.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null)
            throw new IllegalArgumentException("Null not allowed");
        else
            return t;
    }

}
