/*
 * Wraps a vendor HeatOverlay behind IHeatOverlayDelegate, forwarding id lookup, removal and
 * updates of the node list. The common HeatDataNode list is converted to the vendor type on each
 * update.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.didi.common.map.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;

import java.util.List;

public class HeatOverlayDelegate implements IHeatOverlayDelegate{
    private HeatOverlay mHeatOverlay;

    public HeatOverlayDelegate(HeatOverlay heatOverlay) {
        mHeatOverlay = heatOverlay;
    }

    @Override
    public String getId() {
        //- 为空则返回一个空字符串
        return mHeatOverlay == null ? "" : mHeatOverlay.getId();
    }

    @Override
    public void remove() {
        // With a null overlay, remove and updateData both return without effect.
        if(mHeatOverlay == null) {
            return;
        }

        mHeatOverlay.remove();
    }

    @Override
    public void updateData(List<HeatDataNode> mHeatNodeList) {
        if(mHeatOverlay == null) {
            return;
        }
        // The entire node list is converted on every call, so the cost grows with its length.
        mHeatOverlay.updateData(Converter.convertToDidiHeatDataNodeList(mHeatNodeList));
    }
}
