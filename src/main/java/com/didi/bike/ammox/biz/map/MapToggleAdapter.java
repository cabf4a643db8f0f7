package com.didi.bike.ammox.biz.map;

import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener;

/**
 * Fits the MapService location listener to the MapToggle interface.
 */
public class MapToggleAdapter implements MapToggle {
    private LocationListener delegate;

    /**
     * 仅适配调用, 不做封装
     */
    MapToggleAdapter(LocationListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is passed to onStateChanged unchanged, with nothing added.
        delegate.onStateChanged(enabled);
    }
}
