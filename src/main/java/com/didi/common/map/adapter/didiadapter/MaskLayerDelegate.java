/*
 * Adapts an engine MaskLayer to the common mask-layer delegate API by forwarding each call to it.
 * Options are translated from the common model through Converter before being applied. The wrapped
 * layer is fixed in the constructor. If it is null, every setter and remove call does nothing, and
 * the getters return fixed fallbacks: a null id, z-index 0, and false for visibility and
 * clickability.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MaskLayer;

public class MaskLayerDelegate implements IMaskLayerDelegate {
    /**
     * Stays null when the constructor receives null, so each method below checks it before
     * forwarding.
     */
    private MaskLayer mMaskLayer;

    public MaskLayerDelegate(MaskLayer maskLayer) {
        if (maskLayer == null) {
            return;
        }
        mMaskLayer = maskLayer;
    }

    @Override
    public Object getElement() {
        // Returns null whether or not a layer is wrapped, so callers cannot reach the underlying
        // MaskLayer through this method.
        return null;
    }

    @Override
    public void setMaskLayerOptions(MaskLayerOptions opts) throws MapNotExistApiException {
        if (mMaskLayer != null) {
            // The common options are converted to the engine's option type first, and that
            // conversion runs only when a layer is present.
            mMaskLayer.setOptions(Converter.convertToDidiMaskLayerOptions(opts));
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return mMaskLayer == null ? null : mMaskLayer.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mMaskLayer != null) {
            mMaskLayer.remove();
        }
    }

    @Override
    public void remove(long duration) throws MapNotExistApiException {
        if (mMaskLayer != null) {
            mMaskLayer.remove(duration);
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (mMaskLayer != null) {
            mMaskLayer.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // The fallback of 0 when no layer is wrapped cannot be told apart from a real z-index of
        // 0.
        return mMaskLayer == null ? 0 : mMaskLayer.getZIndex();
    }

    @Override
    public void setVisible(boolean visibility) throws MapNotExistApiException {
        if (mMaskLayer != null) {
            mMaskLayer.setVisible(visibility);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        // False is the fallback here, so a missing layer reads the same as a hidden one.
        return mMaskLayer == null ? false : mMaskLayer.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return mMaskLayer == null ? false : mMaskLayer.isClickable();
    }
}
