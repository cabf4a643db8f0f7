/*
 * A vendor heat overlay, known by its id, that takes new heat data nodes.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.HeatDataNode;

import java.util.List;

public interface IHeatOverlayDelegate {

    String getId();

    void remove();

    void updateData(List<HeatDataNode> nodes);
}
