/*
 * Forwards id lookup, removal and data updates to an IHeatOverlayDelegate and tolerates a null
 * delegate. In that case the id is an empty string and the other calls do nothing, as updateData
 * also does with a null list.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IHeatOverlayDelegate;

import java.util.List;

public class HeatOverlay {

    private IHeatOverlayDelegate mDelegate;

    public HeatOverlay(IHeatOverlayDelegate delegate) {
        mDelegate = delegate;
    }

    public String getId() {
        if (mDelegate == null) {
            return "";
        }
        return mDelegate.getId();
    }

    public void remove() {
        if (mDelegate == null) {
            return;
        }
        mDelegate.remove();
    }

    public void updateData(List<HeatDataNode> datas) {
        if (datas == null || mDelegate == null) {
            return;
        }
        mDelegate.updateData(datas);
    }
}
