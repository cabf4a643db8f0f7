/*
 * Carries one no-parking notice for display: its show or hide state, flash state, two text lines,
 * start, end and icon positions with matching coordinate indexes, and route, link and event ids.
 * Instances are created only through the nested `Builder`, whose `build` copies every builder
 * field into a new object. After that the event exposes getters only, so its values stay fixed.
 */
package com.didi.hawiinav.navevent;

import com.didi.map.outer.model.LatLng;

public class NoParkEvent {
    /**
     * Values for `state`; nothing in this class checks that the stored state is one of them.
     */
    public static final int STATE_SHOW = 0;
    public static final int STATE_UPDATE = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_WILL_SHOW = 3;
    public static final int STATE_NO_ACTION = 4;

    /**
     * Values for `flashState`, which is likewise stored without validation.
     */
    public static final int FLASH_NONE = 0;
    public static final int FLASH_START = 1;
    public static final int FLASH_STOP = 2;
    public static final int FLASH_ONGOING = 3;

    private int state;
    private int flashState;
    private String topContent;
    private String bottomContent;
    /**
     * Each position travels with a coordinate index (`startCoorIdx` here); the class does not
     * check that the two agree.
     */
    private LatLng startPos;
    private int startCoorIdx;
    private LatLng endPos;
    private int endCoorIdx;
    private int iconCoorIdx;
    private LatLng iconPos;
    private int eventId;
    private long routeId;
    private long linkId;
    private boolean forceUpdate;
    /**
     * Start and end offset rates are stored as given; no range is enforced.
     */
    private float startOffsetRate;
    private float endOffsetRate;

    /**
     * The constructor is private, so `Builder.build` is the only way to create an event.
     */
    private NoParkEvent() {
    }

    public int getState() {
        return state;
    }

    public int getFlashState() {
        return flashState;
    }

    public String getTopContent() {
        return topContent;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public LatLng getStartPos() {
        return startPos;
    }

    public int getStartCoorIdx() {
        return startCoorIdx;
    }

    public LatLng getEndPos() {
        return endPos;
    }

    public int getEndCoorIdx() {
        return endCoorIdx;
    }

    public int getIconCoorIdx() {
        return iconCoorIdx;
    }

    public LatLng getIconPos() {
        return iconPos;
    }

    public int getEventId() {
        return eventId;
    }

    public long getRouteId() {
        return routeId;
    }

    public long getLinkId() {
        return linkId;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public float getStartOffsetRate() {
        return startOffsetRate;
    }

    public float getEndOffsetRate() {
        return endOffsetRate;
    }

    /**
     * Lists every field except `startOffsetRate` and `endOffsetRate`.
     */
    @Override
    public String toString() {
        return "NoParkEvent{" +
                "state=" + state +
                ", flashState=" + flashState +
                ", topContent='" + topContent + '\'' +
                ", bottomContent='" + bottomContent + '\'' +
                ", startPos=" + startPos +
                ", startCoorIdx=" + startCoorIdx +
                ", endPos=" + endPos +
                ", endCoorIdx=" + endCoorIdx +
                ", iconCoorIdx=" + iconCoorIdx +
                ", iconPos=" + iconPos +
                ", eventId=" + eventId +
                ", routeId=" + routeId +
                ", linkId=" + linkId +
                ", forceUpdate=" + forceUpdate +
                '}';
    }

    /**
     * Any field that is never set keeps Java's default: 0, null or false. An event built without
     * `setState` therefore has state 0, which equals `STATE_SHOW`.
     */
    public static class Builder {
        private int state;
        private int flashState;
        private String topContent;
        private String bottomContent;
        private LatLng startPos;
        private int startCoorIdx;
        private LatLng endPos;
        private int endCoorIdx;
        private int iconCoorIdx;
        private LatLng iconPos;
        private int eventId;
        private long routeId;
        private long linkId;
        private boolean forceUpdate;
        private float startOffsetRate;
        private float endOffsetRate;

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setFlashState(int flashS) {
            this.flashState = flashS;
            return this;
        }

        public Builder setTopContent(String topContent) {
            this.topContent = topContent;
            return this;
        }

        public Builder setBottomContent(String bottomContent) {
            this.bottomContent = bottomContent;
            return this;
        }

        public Builder setStartPos(LatLng startPos) {
            this.startPos = startPos;
            return this;
        }

        public Builder setStartCoorIdx(int startCoorIdx) {
            this.startCoorIdx = startCoorIdx;
            return this;
        }

        public Builder setEndPos(LatLng endPos) {
            this.endPos = endPos;
            return this;
        }

        public Builder setEndCoorIdx(int endCoorIdx) {
            this.endCoorIdx = endCoorIdx;
            return this;
        }

        public Builder setIconCoorIdx(int iconCoorIdx) {
            this.iconCoorIdx = iconCoorIdx;
            return this;
        }

        public Builder setIconPos(LatLng iconPos) {
            this.iconPos = iconPos;
            return this;
        }

        public Builder setEventId(int eid) {
            this.eventId = eid;
            return this;
        }

        public Builder setRouteId(long rid) {
            this.routeId = rid;
            return this;
        }

        public Builder setLinkId(long linkId){
            this.linkId = linkId;
            return this;
        }

        /**
         * The `isRefresh` argument is stored as `forceUpdate`.
         */
        public Builder setForceUpdate(boolean isRefresh) {
            this.forceUpdate = isRefresh;
            return this;
        }

        public Builder setStartOffsetRate(float offsetRate){
            this.startOffsetRate = offsetRate;
            return this;
        }

        public Builder setEndOffsetRate(float offsetRate){
            this.endOffsetRate = offsetRate;
            return this;
        }

        /**
         * Each call makes a fresh event from the builder's current values. Later setter calls do
         * not affect events already built, but `LatLng` references are shared, not duplicated.
         */
        public NoParkEvent build() {
            NoParkEvent ev = new NoParkEvent();
            ev.state = this.state;
            ev.topContent = this.topContent;
            ev.bottomContent = this.bottomContent;
            ev.startPos = this.startPos;
            ev.startCoorIdx = this.startCoorIdx;
            ev.startOffsetRate = this.startOffsetRate;
            ev.endPos = this.endPos;
            ev.endCoorIdx = this.endCoorIdx;
            ev.endOffsetRate = this.endOffsetRate;
            ev.iconPos = this.iconPos;
            ev.iconCoorIdx = this.iconCoorIdx;
            ev.flashState = this.flashState;
            ev.eventId = this.eventId;
            ev.routeId = this.routeId;
            ev.linkId = this.linkId;
            ev.forceUpdate = this.forceUpdate;
            return ev;

        }

    }
}
