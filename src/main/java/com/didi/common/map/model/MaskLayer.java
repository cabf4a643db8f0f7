/*
 * Exposes a map mask layer through an IMaskLayerDelegate and mirrors its state in a cached
 * MaskLayerOptions. setOptions forwards the options to the delegate and caches them only after
 * that call succeeds. Later setZIndex and setVisible calls write to both the delegate and the
 * cached object. Reads are answered from the cache alone, so before a successful setOptions they
 * return 0 or false. Layer identity is the delegate id.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.model.throwable.MapRuntimeException;

import java.util.List;

// Map mask layer
public final class MaskLayer implements IMapElement {

    private IMaskLayerDelegate mDelegate;
    private MaskLayerOptions   mOptions;

    public MaskLayer(IMaskLayerDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Remove the layer
     */
    public void remove(long animationDuration) {
        // On the map-gone path the exception goes to printMapNotExistApiException and the call
        // returns normally.
        try {
            mDelegate.remove(animationDuration);
        } catch (MapNotExistApiException ex) {
            MapExceptionHandler.printMapNotExistApiException(ex);
        }
    }

    @Override
    public void setOptions(IMapElementOptions option) {
        // Options of any other type, including null, are ignored without error, leaving the
        // delegate and the cache unchanged.
        if (!(option instanceof MaskLayerOptions)) {
            return;
        }
        try {
            mDelegate.setMaskLayerOptions((MaskLayerOptions) option);
            // Cached only after the delegate call, so a throwing delegate leaves the previous
            // options in place. The caller's object is kept by reference, and later setters modify
            // it in place.
            mOptions = (MaskLayerOptions) option;
        } catch (MapNotExistApiException ex) {
            MapExceptionHandler.printMapNotExistApiException(ex);
        }
    }

    @Override
    public MaskLayerOptions getOptions(){
        return mOptions ;
    }

    @Override
    public String getId() {
        // Unlike the setters, this method does not print the error. It rethrows it as a
        // MapRuntimeException, which also affects equals and hashCode.
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            // Rethrow as a runtime exception
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            mDelegate.setZIndex(zIndex);
            if (mOptions != null) {
                mOptions.zIndex(zIndex);
            }
        } catch (MapNotExistApiException ex) {
            MapExceptionHandler.printMapNotExistApiException(ex);
        }
    }

    @Override
    public int getZIndex() {
        return mOptions == null ?  0 : mOptions.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            mDelegate.setVisible(visible);
            if (mOptions != null) {
                mOptions.visible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public boolean isVisible() {
        return mOptions == null ? false : mOptions.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mOptions == null ? false : mOptions.isClickable();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        // not supported
        return null;
    }

    @Override
    public Object getElement() {
        return mDelegate.getElement();
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null. The same reference is equal without an id lookup;
        // otherwise the ids must match, and a null id is never equal.
        if (!(object instanceof MaskLayer)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        String id = getId();
        if (id == null) {
            return false;
        }
        MaskLayer lineObject = (MaskLayer) object;
        return id.equals(lineObject.getId());
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, and a null id hashes to 0, so hashCode stays consistent
        // with equals.
        String id = getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }
}
