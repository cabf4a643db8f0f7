package com.didi.map.base.newbubble.traffic;

/**
 * Mutable state the manager edits in place and reads when styling icons; route and item ids start
 * at -1.
 */
class TrafficIconState {
    public long routeId = -1;
    public int otherIconState = TrafficIconManager.OTHER_ICON_STATE_NOTHING;
    public int attachIndex = 0;
    public double attachOffset = 0;

    public long eventId = -1;
    public int subId = -1;
}
