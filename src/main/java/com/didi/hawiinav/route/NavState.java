/*
 * Plain mutable holder for one navigation session's progress: start, end and current positions,
 * times, distances, turn and lane data, section indices, zoom level, status flags and a
 * NavigationInfo reference. It computes nothing beyond the constructor's defaults and
 * increaseCount(), so each value means whatever the caller stores. Only simulated is fixed; it is
 * chosen at construction and also picks the starting status.
 */
package com.didi.hawiinav.route;

import com.didi.map.outer.model.LatLng;

/**
 * Navigation state holder.
 */
public class NavState {
    /**
     * Held by reference; the getter returns the same object, so changes made through it are
     * visible here too.
     */
    private com.didi.navi.outer.navigation.model.NavigationInfo navigationInfo;
    private int status;
    private long startTime;
    private long endTime;
    private long remainDistance;
    private long totalDistance;
    private long etaTime;
    private long trafficTime;
    private long signalTime;
    private String tip;
    private LatLng startPos;
    private LatLng endPos;
    private LatLng currentPos;
    private int segmentIndex;
    private int laneCount;
    private int turnIndex;
    private int turnType;
    private int zoomLevel;
    private long sectionTime;
    private int nextIndex;
    private int sectionIndex;

    private String label;

    private String sourceTag;
    private String targetTag;
    private String extraTag;

    private boolean active;
    private boolean navigating;
    private boolean finished;
    private boolean offRoute;
    /**
     * Final and set only by the constructor, so a state cannot switch between simulated and real;
     * a new NavState is needed instead.
     */
    private final boolean simulated;
    private long lastTime;
    private int count;
    private boolean arrived;
    private int guideMode;

    /**
     * Positions start at (0, 0) rather than null and tip starts empty, so these getters return
     * non-null values until a caller stores null. navigating starts true, while active, finished,
     * offRoute and arrived all start false.
     */
    public NavState(boolean simulated) {
        this.startPos = new LatLng(0.0D, 0.0D);
        this.endPos = new LatLng(0.0D, 0.0D);
        this.tip = "";
        this.currentPos = new LatLng(0.0D, 0.0D);
        this.laneCount = 0;
        this.turnIndex = 0;
        this.turnType = 0;
        this.sectionIndex = 0;
        // nextIndex and lastTime start at -1 instead of 0, so code testing for 0 will not match
        // the initial state; zoomLevel starts at 5.
        this.nextIndex = -1;
        this.zoomLevel = 5;
        this.lastTime = -1L;
        this.count = 0;
        this.active = false;
        this.navigating = true;
        this.finished = false;
        this.offRoute = false;
        this.arrived = false;
        this.guideMode = 0;
        this.simulated = simulated;
        // A simulated session starts with status 0 and a real one with -1; setStatus can later
        // overwrite either.
        if (simulated)
            this.status = 0;
        else
            this.status = -1;
    }

    // --- navigation info ---

    public com.didi.navi.outer.navigation.model.NavigationInfo getNavigationInfo() {
        return this.navigationInfo;
    }

    public void setNavigationInfo(com.didi.navi.outer.navigation.model.NavigationInfo navigationInfo) {
        this.navigationInfo = navigationInfo;
    }

    // --- tag accessors ---

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getTargetTag() {
        return this.targetTag;
    }

    public void setTargetTag(String targetTag) {
        this.targetTag = targetTag;
    }

    public String getExtraTag() {
        return this.extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    // --- status ---

    public int getStatus() {
        return this.status;
    }

    /**
     * Replaces the starting status picked by the constructor; no range is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    // --- position accessors ---

    public LatLng getStartPos() {
        return this.startPos;
    }

    /**
     * Accepts null, replacing the (0, 0) default, after which getStartPos returns null.
     */
    public void setStartPos(LatLng startPos) {
        this.startPos = startPos;
    }

    public LatLng getEndPos() {
        return this.endPos;
    }

    public void setEndPos(LatLng endPos) {
        this.endPos = endPos;
    }

    // --- segment accessors ---

    public int getSegmentIndex() {
        return this.segmentIndex;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    // --- time/distance accessors ---

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRemainDistance() {
        return this.remainDistance;
    }

    public void setRemainDistance(long remainDistance) {
        this.remainDistance = remainDistance;
    }

    public long getTotalDistance() {
        return this.totalDistance;
    }

    /**
     * Returns the same totalDistance as getTotalDistance; there is no separate value behind it.
     */
    public long getTotalDistanceAlt() {
        return this.totalDistance;
    }

    public void setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public LatLng getCurrentPos() {
        return this.currentPos;
    }

    /**
     * Same rule as the start position: storing null replaces the (0, 0) default.
     */
    public void setCurrentPos(LatLng currentPos) {
        this.currentPos = currentPos;
    }

    public long getEtaTime() {
        return this.etaTime;
    }

    public void setEtaTime(long etaTime) {
        this.etaTime = etaTime;
    }

    public long getTrafficTime() {
        return this.trafficTime;
    }

    public void setTrafficTime(long trafficTime) {
        this.trafficTime = trafficTime;
    }

    public long getSignalTime() {
        return this.signalTime;
    }

    public void setSignalTime(long signalTime) {
        this.signalTime = signalTime;
    }

    public int getLaneCount() {
        return this.laneCount;
    }

    public void setLaneCount(int laneCount) {
        this.laneCount = laneCount;
    }

    public int getTurnIndex() {
        return this.turnIndex;
    }

    public void setTurnIndex(int turnIndex) {
        this.turnIndex = turnIndex;
    }

    public int getTurnType() {
        return this.turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public long getSectionTime() {
        return this.sectionTime;
    }

    public void setSectionTime(long sectionTime) {
        this.sectionTime = sectionTime;
    }

    public int getSectionIndex() {
        return this.sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getNextIndex() {
        return this.nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public int getZoomLevel() {
        return this.zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    // --- state flags ---

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setOffRoute(boolean offRoute) {
        this.offRoute = offRoute;
    }

    public boolean isOffRoute() {
        return this.offRoute;
    }

    public boolean isNavigating() {
        return this.navigating;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public boolean isSimulated() {
        return this.simulated;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    /**
     * Storing -1 restores the constructor's starting value.
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isArrived() {
        return this.arrived;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // --- guide mode ---

    public void setGuideMode(int guideMode) {
        this.guideMode = guideMode;
    }

    public int getGuideMode() {
        return this.guideMode;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Adds one per call and there is no reset method; count starts at 0 and, as a plain int, wraps
     * to Integer.MIN_VALUE after Integer.MAX_VALUE calls.
     */
    public void increaseCount() {
        this.count += 1;
    }
}
