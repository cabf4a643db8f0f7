/*
 * Holds one no-parking event for a route: display state, flash state, two text halves, start, end
 * and bubble positions with their indices into the route's coordinate list, start and end offsets,
 * and event, route and link ids. Instances can only be made through the nested NoParkEventBuilder.
 * Its chained setters collect values, and build() copies them into a fresh event. The event
 * exposes only getters and toString, so its fields cannot be changed from outside once built.
 */
package com.didi.hawiinav.event;

import com.didi.map.outer.model.LatLng;

public class NoParkEvent {
    /**
     * 状态
     */
    private int state;
    /**
     * 频闪状态
     */
    private int flashState;
    /**
     * 文案上半部分
     */
    private String topContent;
    /**
     * 文案下半部分
     */
    private String bottomContent;
    /**
     * 起点位置
     */
    private LatLng startPos;
    /**
     * 起点在坐标串中的位置
     */
    private int startCoorIdx;
    /**
     * 起点偏移位置
     */
    private float startOffset;
    /**
     *终点位置
     */
    private LatLng endPos;
    /**
     * 终点在坐标串中的位置
     */
    private int endCoorIdx;
    /**
     * 终点偏移位置
     */
    private float endOffset;
    /**
     * 气泡在坐标串中的位置
     */
    private int iconCoorIdx;
    /**
     * 气泡位置
     */
    private LatLng iconPos;
    /**
     * 事件 id
     */
    private int eventId;

    /**
     * 关联到的路线 id
     */
    private long routeId;

    /**
     * 关联到的 link id
     */
    private long linkId;

    /**
     * 是否强制刷新，默认不强制刷新地图
     */
    private boolean forceUpdate;
    public int getState() {
        return state;
    }

    public int getFlashState() {
        return flashState;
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

    public float getStartOffset() {
        return startOffset;
    }

    public float getEndOffset() {
        return endOffset;
    }

    /**
     * Private so that an event can only come from NoParkEventBuilder.build(), which writes the
     * fields directly.
     */
    private NoParkEvent() {
    }

    @Override
    public String toString() {
        // Debug text listing ids, indices and positions; startOffset and endOffset are not
        // included.
        return "NoParkEvent{" + "state=" + state + ", flashState=" + flashState + ", topContent='" + topContent
                + '\'' + ", bottomContent='" + bottomContent + '\'' + ", startPos=" + startPos + ", startCoorIdx="
                + startCoorIdx + ", endPos=" + endPos + ", endCoorIdx=" + endCoorIdx + ", iconCoorIdx=" + iconCoorIdx
                + ", iconPos=" + iconPos + ", eventId=" + eventId + ", routeId=" + routeId + ", linkId=" + linkId+ ", forceUpdate=" + forceUpdate
                + '}';
    }

    /**
     * Mutable collector for event values. Any field left unset keeps Java's default (0, 0f, null
     * or false), so an event built without setEventId has eventId 0. Each setter returns this, so
     * calls chain, e.g. new NoParkEventBuilder().setEventId(7).setRouteId(42L).build().
     */
    public static class NoParkEventBuilder {


	    private int state;
	    private int flashState;
	    private String topContent;
	    private String bottomContent;
	    private LatLng startPos;
	    private int startCoorIdx;
	    private float startOffset;
	    private LatLng endPos;
	    private int endCoorIdx;
	    private float endOffset;
	    private int iconCoorIdx;
	    private LatLng iconPos;
	    private int eventId;
	    private long routeId;
	    private long linkId;
	    private boolean forceUpdate;

	    /**
	     * No range check is made on the state value; whatever is passed is copied as is by
	     * build().
	     */
	    public NoParkEventBuilder setState( final int state ) {
		    this.state = state;
		    return this;
	    }

	    public NoParkEventBuilder setFlashState( final int flashState ) {
		    this.flashState = flashState;
		    return this;
	    }

	    public NoParkEventBuilder setStartPos( final LatLng startPos ) {
		    this.startPos = startPos;
		    return this;
	    }

	    public NoParkEventBuilder setStartCoorIdx( final int startCoorIdx ) {
		    this.startCoorIdx = startCoorIdx;
		    return this;
	    }

	    public NoParkEventBuilder setEndPos( final LatLng endPos ) {
		    this.endPos = endPos;
		    return this;
	    }

	    public NoParkEventBuilder setEndCoorIdx( final int endCoorIdx ) {
		    this.endCoorIdx = endCoorIdx;
		    return this;
	    }

		public NoParkEventBuilder setIconCoorIdx( final int iconCoorIdx ) {
			this.iconCoorIdx = iconCoorIdx;
			return this;
		}

		public NoParkEventBuilder setIconPos( final LatLng iconPos ) {
			this.iconPos = iconPos;
			return this;
		}

		public NoParkEventBuilder setEventId( final int eventId ) {
			this.eventId = eventId;
			return this;
		}

		public NoParkEventBuilder setRouteId( final long routeId ) {
			this.routeId = routeId;
			return this;
		}

	    public NoParkEventBuilder setLinkId( final long linkId ) {
			this.linkId = linkId;
			return this;
		}

		public NoParkEventBuilder setStartOffset(final float startOffset) {
			this.startOffset = startOffset;
			return this;
		}

		public NoParkEventBuilder setEndOffset(final float endOffset) {
			this.endOffset = endOffset;
			return this;
		}

		public NoParkEventBuilder setForceUpdate(final boolean forceUpdate) {
			this.forceUpdate = forceUpdate;
			return this;
		}

		/**
		 * Creates a new event on every call and copies each builder field into it, so one builder
		 * can produce several events, each reflecting the values set so far. LatLng values are
		 * assigned by reference, so the built event and the builder share the same position
		 * objects.
		 */
		public NoParkEvent build() {
	        NoParkEvent event = new NoParkEvent();
            event.state = this.state;
            event.topContent = this.topContent;
            event.bottomContent = this.bottomContent;
            event.startPos = this.startPos;
            event.startCoorIdx = this.startCoorIdx;
            event.startOffset = this.startOffset;
            event.endPos = this.endPos;
            event.endCoorIdx = this.endCoorIdx;
            event.endOffset = this.endOffset;
            event.iconCoorIdx = this.iconCoorIdx;
            event.flashState = this.flashState;
            event.iconPos = this.iconPos;
            event.eventId = this.eventId;
            event.routeId = this.routeId;
            event.linkId = this.linkId;
            event.forceUpdate = this.forceUpdate;
            return event;
        }
    }
}
