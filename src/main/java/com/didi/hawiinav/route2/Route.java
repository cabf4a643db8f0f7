/*
 * Holds one planned route: geometry, traffic and lane data, display text and tags, origin and
 * destination spots, an engine handle, and an ordered list of pass points. Their progress and
 * timing live in a PassPointTracker created by the constructor. Callers add points with
 * addPassPoint, move through them with advancePassPoint, and feed timings through updatePassPoint
 * and updateRouteTiming. The tracker accepts these only for points not yet passed and while the
 * entry is still valid. equals compares identity fields and the polyline point by point.
 */
package com.didi.hawiinav.route2;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.hawiinav.route.NavPbParser;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.navi.core.model.traffic.EventInfo;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.ToastInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class Route {
    public long length;
    public String routeLabel;
    private com.didi.hawiinav.route.NavPbParser engine;
    public Counter counter;
    /**
     * Starts at 1 and takes part in equals.
     */
    public int routeIndex = 1;
    private final int defaultType = 101;
    public boolean fromCacheFlag;
    public final int planType;
    public final int planId;
    private List<PassPoint> passPoints;
    private final PassPointTracker passPointTracker;
    public String futureTrafficTag;
    public LatLng futureTrafficPos;
    public String futureTrafficTagEta;
    public String futureTrafficToast;
    public ArrayList<FutureEtaInfo> futureEtas;
    public ArrayList<Long> timestamps;
    public ArrayList<Integer> indexes;
    public List<LatLng> coords;
    public LatLng mapCenter;
    public CollisionMarkerOption.Section collisionSection;
    public List<AnchorBitmapDescriptor> anchors;
    public List<RouteSectionWithName> namedSections;
    public Collection<RouteSectionWithName> sectionSet;
    public int routeType;
    public String routeTag;
    public String uniqueKey;
    public String routeName;
    public long createdTime;
    public ArrayList<ClickBlockBubbleParam> bubbleParams;
    public int tollCount;
    public ArrayList<EventInfo> lineItems;
    public int lastEventIndex;
    public boolean hasTolls;
    public boolean hasHighway;
    public ArrayList<ToastInfo> nameItems;
    public List<LatLng> points;
    public byte[] geometryBytes;
    public byte[] trafficBytes;
    public byte[] lanesBytes;
    public byte[] signalBytes;
    public LatLng endPos;
    public LatLng startPos;
    public int strategy;
    public ArrayList<ToastInfo> laneNames;
    public int passed;
    public int trafficIndex;
    public boolean highlighted;
    public String description;
    public int priority;
    public final ArrayList<LatLng> polyline;
    public int currentIndex;
    public int lastIndex;
    /** 路线起点 */
    private RouteSpot originSpot;
    /** 路线终点 */
    private RouteSpot destinationSpot;
    private String routeKey;
    private Object userData;
    private String signature;
    private String summaryText;
    private int trafficScore;

    /**
     * Runs first in the constructor so collections are non-null and markers are set:
     * lastEventIndex, trafficIndex and trafficScore start at -1, uniqueKey and summaryText start
     * empty, and anchors, collisionSection and mapCenter stay null.
     */
    private void initData() {
        this.namedSections = new ArrayList<>();
        this.coords = new ArrayList<>();
        this.sectionSet = new HashSet<>();
        this.uniqueKey = "";

        this.indexes = new ArrayList<>();
        this.timestamps = new ArrayList<>();
        this.anchors = null;
        this.collisionSection = null;
        this.mapCenter = null;
        this.lineItems = new ArrayList<>();
        this.points = new ArrayList<>();
        this.highlighted = false;
        this.summaryText = "";
        this.routeType = 0;
        this.tollCount = 0;
        this.lastEventIndex = -1;
        passPoints = new ArrayList<>();
        passed = 0;
        this.currentIndex = 0;
        this.lastIndex = 0;
        this.hasTolls = false;
        this.hasHighway = false;
        this.trafficIndex = -1;
        this.trafficScore = -1;
    }

    public Route(int aPlanType, int aPlanId) {
        initData();
        polyline = new ArrayList<>();
        planType = aPlanType;
        planId = aPlanId;
        // planType and planId must be assigned before this line, because the tracker's constructor
        // reads them, along with strategy, which is still 0 here.
        passPointTracker = new PassPointTracker(this);

    }

    /**
     * A null point is ignored. The timing entry is keyed by sequence, so two points with the same
     * sequence both stay in the list but only the later timing entry remains.
     */
    public void addPassPoint(PassPoint passPoint, int remaining, int elapsed) {
        if (passPoint == null) {
            return;
        }
        passPoints.add(passPoint);
        passPointTracker.timings.put(passPoint.sequence,
                new PassPointTracker.PassPointState(passPoint.sequence, remaining * 60, elapsed));
    }

    public List<PassPoint> getPassPoints() {
        return passPoints;
    }

    public int getPassPointCount() {
        return passPoints.size();
    }

    public PassPoint getPassPoint(int index) {
        // Out-of-range indexes, including -1, return null instead of throwing.
        if (index >= 0 && index < passPoints.size()) {
            return passPoints.get(index);
        }
        return null;
    }

    public PassPointTracker getPassPointTracker() {
        return passPointTracker;
    }

    public void resetPassPointIndex(int index) {
        passPointTracker.resetTo(index);
    }

    public boolean updatePassPoint(int pointIdx, int remainingTime, int elapsedTime) {
        // Only points after the current index are forwarded. E.g. with current index 1, pointIdx 1
        // returns false, while 2 goes to the tracker, which may still refuse it.
        if (pointIdx > getCurrentPassPointIndex()) {
            return passPointTracker.updateEntry(pointIdx, remainingTime, elapsedTime);
        }
        return false;
    }

    public boolean updateRouteTiming(int remainingTime, int elapsedTime) {
        return passPointTracker.updateRouteState(remainingTime, elapsedTime);
    }

    @Override
    protected void finalize() throws Throwable {
        // The engine is destroyed here only when HawaiiConfig.nativeRefFlag is false; otherwise it
        // is left untouched.
        if (!HawaiiConfig.nativeRefFlag
                && engine != null) {
            engine.destroy();
            engine = null;
        }
        super.finalize();
    }

    /**
     * Sets optional user data.
     *
     * @param data user data contained
     */
    public void setUserData(Object data) {
        this.userData = data;
    }

    /**
     * Sets the route key.
     *
     * @param key primary key
     */
    public void setRouteKey(String key) {
        this.routeKey = key;
    }

    /**
     * Sets end spot for route bean object.
     *
     * @param destinationSpot 目的地
     */
    public void setDestinationSpot(RouteSpot destinationSpot) {
        this.destinationSpot = destinationSpot;
        // Setting a destination makes the route-level timing valid again, which advancePassPoint
        // may have invalidated.
        passPointTracker.resetRouteState();
    }

    public RouteSpot getDestinationSpot() {
        return destinationSpot;
    }

    public void setOriginSpot(RouteSpot originSpot) {
        this.originSpot = originSpot;
    }

    public RouteSpot getOriginSpot() {
        return originSpot;
    }

    /**
     * Sets the engine handler.
     *
     * @param engine engine object
     */
    public void setEngine(com.didi.hawiinav.route.NavPbParser engine) {
        this.engine = engine;
    }

    /**
     * Looks up the text of the first name item of the given kind.
     *
     * @param kind kind of object
     * @return text context, or null if none matches
     */
    public String getNameByIndex(int kind) {
        // Returns the info of the first item whose kind matches, or null when the list is null,
        // empty or has no match.
        if (nameItems != null && nameItems.size() > 0) {
            for (ToastInfo item : nameItems) {
                if (item.kind == kind) {
                    return item.info;
                }
            }
        }
        return null;
    }

    /** @return route key */
    public String getRouteKey() {
        return routeKey;
    }

    /**
     * Gets current pass point index.
     *
     * @return index in pass-point list
     */
    public int getCurrentPassPointIndex() {
        return passPointTracker.currentIndex;
    }

    /**
     * Marks current pass point passed.
     *
     * @return 2: moved to the next pass point; 1: moved past the last pass point; 0: nothing left to pass
     */
    public int advancePassPoint() {
        // With two pass points, the index moves from -1 to 0 and then to 1, each call returning 2.
        // The next call moves it to 2 and returns 1, and later calls log and return 0. With no
        // pass points, the first call returns 1.
        if (passPointTracker.currentIndex + 1 < passPoints.size()) {
            ++passPointTracker.currentIndex;
            // Writes Integer.MIN_VALUE into the timing entry keyed by the new index, so that entry
            // turns invalid and later updates for it are refused; a missing entry is left alone.
            passPointTracker.updateEntry(passPointTracker.currentIndex, Integer.MIN_VALUE, Integer.MIN_VALUE);
            return 2;
        }
        if (passPointTracker.currentIndex + 1 == passPoints.size()) {
            ++passPointTracker.currentIndex;
            // Invalidates the route-level timing once the last point is passed; setDestinationSpot
            // makes it valid again.
            passPointTracker.updateRouteState(Integer.MIN_VALUE, Integer.MIN_VALUE);
            return 1;
        }
        HWLog.log(1, "Route", "can't set passpoint because " + passPointTracker.currentIndex
                + ", while passpoint.size=" + passPoints.size());
        return 0;
    }

    /**
     * @return user object contained
     */
    public Object getUserData() {
        return userData;
    }

    public LineStatus getLineStatus() {
        // Builds a new LineStatus on every call, with one item per EventInfo in list order;
        // returns null when there are no items.
        if (lineItems != null && !lineItems.isEmpty()) {
            LineStatus lineStatus = new LineStatus();
            for (EventInfo eventInfo : lineItems) {
                lineStatus.items.add(new LineStatus.Item(eventInfo.coordStart, eventInfo.coordEnd,
                        eventInfo.startIndex, eventInfo.endIndex, eventInfo.eventSource));
            }
            return lineStatus;
        }
        return null;
    }

    /**
     * Gets the signature of this route.
     *
     * @return signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Gets the summary text for custom display.
     *
     * @return summary to display for custom
     */
    public String getSummaryText() {
        return summaryText;
    }

    /**
     * Gets traffic score.
     *
     * @return score scaled by 100
     */
    public int getTrafficScore() {
        return trafficScore;
    }

    /**
     * Stores the score scaled by 100.
     *
     * @param score route traffic score
     */
    public void setTrafficScore(double score) {
        // Scales and truncates: 0.756 becomes 75 and -0.5 becomes -50. A stored -0.01 therefore
        // reads back as the initial -1.
        trafficScore = (int) (score * 100);
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    @Override
    public boolean equals(Object o) {
        // super here is Object.equals, which returns false for null.
        if (o == null) {
            return super.equals(o);
        }

        if (o instanceof Route) {
            Route other = (Route) o;

            // Int fields are checked before strings, spots and the polyline; length, routeLabel,
            // coords and the other fields take no part in equality.
            if (other.routeIndex != this.routeIndex) {
                return false;
            }

            if (other.planId != this.planId) {
                return false;
            }

            if (!ObjectUtil.isEqual(other.uniqueKey, this.uniqueKey)) {
                return false;
            }

            if (!ObjectUtil.isEqual(other.originSpot, this.originSpot)) {
                return false;
            }

            if (!ObjectUtil.isEqual(other.destinationSpot, this.destinationSpot)) {
                return false;
            }

            if (other.planType != this.planType) {
                return false;
            }

            // Equal sizes are required before the pointwise loop, so a route whose polyline is a
            // prefix of the other's is unequal.
            if (other.polyline.size() != this.polyline.size()) {
                return false;
            }

            for (int i = 0; i < other.polyline.size(); ++i) {
                if (!ObjectUtil.isEqual(other.polyline.get(i), this.polyline.get(i))) {
                    return false;
                }
            }

            return true;
        } else {
            // For a non-Route object, Object.equals decides, which compares identity and so
            // returns false.
            return super.equals(o);
        }
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    /**
     * Starts at 0 until setTrafficLightCount is called.
     */
    private int trafficLightCount;

    public String getRouteVersion() {
        return routeVersion;
    }

    public void setRouteVersion(String routeVersion) {
        this.routeVersion = routeVersion;
    }

    private String routeVersion;

    public NavPbParser getEngine() {
        return engine;
    }

    @Override
    public String toString() {
        // Only the future-traffic fields appear; ids and geometry are left out.
        return "Route{" +
                "futureTrafficTag='" + futureTrafficTag + '\'' +
                ", futureTrafficPos=" + futureTrafficPos +
                ", futureTrafficTagETA='" + futureTrafficTagEta + '\'' +
                ", futureTrafficToast='" + futureTrafficToast + '\'' +
                '}';
    }

    public int getLaneLimit() {
        return laneLimit;
    }

    public void setLaneLimit(int laneLimit) {
        this.laneLimit = laneLimit;
    }

    /**
     * Stays -1 until setLaneLimit is called.
     */
    private int laneLimit = -1;

    /**
     * Inner, non-static class, so each Counter holds a reference to the Route that created it and
     * needs a Route instance to be created.
     */
    public class Counter {
        public int value;
    }
}
