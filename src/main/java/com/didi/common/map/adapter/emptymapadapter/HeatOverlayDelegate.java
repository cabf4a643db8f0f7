/*
 * Heat overlay delegate for the empty map adapter: the constructor ignores its arguments, remove
 * and updateData do nothing, and getId returns an empty string.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.didi.common.map.model.HeatDataNode;

import java.util.List;

public class HeatOverlayDelegate implements IHeatOverlayDelegate {

    public HeatOverlayDelegate(String mTileOverlay, String mHeatMapTileProvider) {
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public void remove() {

    }

    @Override
    public void updateData(List<HeatDataNode> nodes) {

    }
}
