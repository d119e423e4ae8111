package com.fenterix.clerzk.renderer;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.image.AImage;
import org.zkoss.image.Image;
import org.zkoss.zul.impl.LabelImageElement;

/**
 * Image renderer that retrieves each image from
 * a persistence layer.
 * 
 */
public class GeneralPersistedImageRenderer implements ImageRenderer {

    private static final Logger LOG = LoggerFactory.getLogger(GeneralPersistedImageRenderer.class);
    
    /**
     * Not serialized; readObject looks it up again after deserialization.
     */
    private transient CorePersistenceManager _cpm;
    private Container _container;
    private URIRef _imageProperty;
    private RelativePath _path;
    private static final long serialVersionUID = 7825708499650834792L;
    
    public GeneralPersistedImageRenderer(Container pContainer,RelativePath pPath) {
        _container = checkNonNull(pContainer);
        // The persistence manager comes from the container once per instance.
        _cpm = Util.getPico().getComponent(CorePersistenceManager.class);
        
        // An empty path fails below with an index exception. Example: the path [a, b, img] gives
        // _path [a, b] and _imageProperty img.
        URIRef[] props = checkNonNull(pPath).getProperties();
        // With a single property, _path stays null and the rendered value itself owns the image.
        if (props.length == 1) {
            _imageProperty = props[0];
        }
        else {
            _imageProperty = props[props.length - 1];
            _path = new RelativePath(Arrays.copyOfRange(props, 0, props.length - 1));
        }
    }
    
     /** Builds a renderer which searches for the image in the given container. The properties
     * to traverse will be used to retrieve the object that actually owns the image; the last
     * one is the image property.
     *
     * @param pContainer A container to seek into.
     * @param pPath The path that will lead to the right image owner and the image property.
     */
    public GeneralPersistedImageRenderer(Container pContainer,URIRef ... pPath) {
        this(pContainer,new RelativePath(pPath));
    }

    @Override
    public void renderHover(LabelImageElement pElement,Object pValue) {
        Image content = getImageContent(pValue);
        if (content != null) {
            pElement.setHoverImageContent(content);
        }
    }

    @Override
    public void renderImage(LabelImageElement pElement,Object pValue) {
        Image content = getImageContent(pValue);
        if (content != null) {
            pElement.setImageContent(content);
        }
    }

    @Override
    public void renderHover(org.zkoss.zul.Image pElement,Object pValue) {
        Image content = getImageContent(pValue);
        if (content != null) {
            pElement.setHoverContent(content);
        }
    }

    @Override
    public void renderImage(org.zkoss.zul.Image pElement,Object pValue) {
        Image content = getImageContent(pValue);
        if (content != null) {
            pElement.setContent(content);
        }
    }
    /**
     * Returns the content of the image stored for the given owner.
     * 
     * <p>The value of the column is the direct Clerk element
     * to get the image it represents (so it has to be an
     * <code>URIRef</code>).
     * 
     * @param pValue The URIRef of the image owner.
     * 
     * @return The image, <code>null</code> if there was a problem while
     * building the media or if the object could not be located.
     */
    public Image getImageContent(Object pValue) {        
        // Null means no image, and every render method then leaves the component unchanged.
        if (pValue == null) {
            return null;
        }
        
        // A wrong type throws here instead of yielding null, unlike the other failures in this
        // method.
        if (!(pValue instanceof URIRef)) {
            throw new IllegalArgumentException("Invalid image owner: " + pValue + "; an URI ref was expected");
        }
        
        // The container must hold a Model. An empty container yields no image.
        Model model = _container.getValue();
        if (model == null) {
            return null;
        }
        
        URIRef imageOwner = (URIRef)pValue;
        // With a single-property path the value itself owns the image
        Element actualImageOwner = _path == null ? imageOwner : _path.resolveOne(imageOwner, model);
        // A path that resolves to nothing or to a literal cannot own a blob, so there is no image.
        if (actualImageOwner == null || !actualImageOwner.isURIRef()) {
            return null;
        }
        
        AImage image = null;
        // Any failure while fetching the blob or building the image is logged and yields null. The
        // stream is closed once read.
        try (InputStream blob = _cpm.getBlob(_imageProperty, actualImageOwner.asURIRef(), Utils.fetchUserCtx(), NativeDataSourceType.OnlineReadOnly)) {
            image = new AImage("",blob);
        } catch (Exception ex) {
            LOG.error(ex.getMessage(),ex);
        }
        return image;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream in)throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        
        // The transient manager must be looked up again, or later renders would have no
        // persistence manager.
        _cpm = Util.getPico().getComponent(CorePersistenceManager.class);
    }
    
    /**
     * When the stream has no data for this class, all fields keep their defaults, _cpm included.
     */
    private void readObjectNoData() throws ObjectStreamException {
    }

    protected static <T> T checkNonNull(T pX) {
        if (pX == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pX;
    }
}
