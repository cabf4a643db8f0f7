package com.didi.common.map.internal;

import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface IMaskLayerDelegate extends IMapElementDelegate {

    void setMaskLayerOptions(MaskLayerOptions options) throws MapNotExistApiException;

    /** Removes the layer, fading it out over the given milliseconds. */
    void remove(long duration) throws MapNotExistApiException;
}
