// Stand-in for the DiDi map SDK's heat map layer (the renderer is not shipped): keeps its points.
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

public class HeatOverlay extends OverlayElement {

    private final List<HeatDataNode> mNodes = new ArrayList<>();

    public HeatOverlay(DidiMap map, List<HeatDataNode> nodes) {
        super("heat", map);
        updateData(nodes);
    }

    public void updateData(List<HeatDataNode> nodes) {
        mNodes.clear();
        if (nodes != null) {
            mNodes.addAll(nodes);
        }
    }

    public List<HeatDataNode> getData() { return new ArrayList<>(mNodes); }
}
