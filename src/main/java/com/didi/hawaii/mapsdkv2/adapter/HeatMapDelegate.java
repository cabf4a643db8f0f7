/*
 * Connects the public heat overlay API to the GL rendering layer. Adding converts the options
 * through a shared adapter, builds a GLHeatMap, wraps it in a HeatOverlay and registers the pair
 * in the overlay map held by OverlayDelegate. Id-based updates find the GL view in that map and
 * reload it with converted nodes, and removal defers to the base class.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.option.GLHeatMapOptionAdapter;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.overlay.GLHeatMap;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.IHeatOverlayDelegate;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.List;
import java.util.Map;

public class HeatMapDelegate extends OverlayDelegate implements IHeatOverlayDelegate {

    private static final GLHeatMapOptionAdapter HEAT_MAP_OPTION_ADAPTER = new GLHeatMapOptionAdapter();

    public HeatMapDelegate(GLViewManager viewManager, Map<String, Pair<?, GLOverlayView>> overlayMap) {
        super(viewManager, overlayMap);
    }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions, HeatOverlayControl overlayControl) {
        GLHeatMap glHeatMap = new GLHeatMap(viewManager, HEAT_MAP_OPTION_ADAPTER.get(heatOverlayOptions, viewManager));
        // The returned overlay is built with the GL view's id, and its own id becomes the map key
        // used by later update and remove calls.
        HeatOverlay heatOverlay = new HeatOverlay(overlayControl, glHeatMap.getId(), heatOverlayOptions);
        super.add(heatOverlay.getId(), heatOverlay, glHeatMap);
        return heatOverlay;
    }

    @Override
    public void updateData(List<HeatDataNode> data) {

    }

    @Override
    public void updateData(String id, List<HeatDataNode> data) {
        GLHeatMap glHeatMap = findHeatMapById(id);
        // An unknown id, or one mapped to another overlay type, makes the update a silent no-op.
        if (glHeatMap != null) {
            glHeatMap.reloadHeatMap(HEAT_MAP_OPTION_ADAPTER.changeHeatDataNode(data));
        }
    }

    @Override
    public void remove(String id) {
        super.remove(id);
    }

    private GLHeatMap findHeatMapById(String id) {
        Pair<?, GLOverlayView> pair = findPairById(id);
        // The map is shared with other overlay kinds, so this check returns null for them instead
        // of a failed cast.
        if (pair != null && pair.second instanceof GLHeatMap) {
            return (GLHeatMap) pair.second;
        }

        return null;
    }
}
