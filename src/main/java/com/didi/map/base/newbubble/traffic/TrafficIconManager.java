/*
 * Shows traffic-event icons as collision markers and keeps their stacking, visibility and image in
 * step with one shared TrafficIconState. setTrafficEventData replaces the keyed point set and
 * rebuilds every marker. The route, attach-point and pressed-item setters only edit the shared
 * state, which takes effect at the next refreshAllIcon or rebuild. Built markers are tracked by
 * key so they can be removed by route or event id, cleared, or restyled in place, and the drawer
 * turns each point plus the state into the marker's bitmap.
 */
package com.didi.map.base.newbubble.traffic;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.TrafficIconClickInfo;
import com.didi.map.core.element.TrafficIconClickListener;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class TrafficIconManager extends BaseBubbleManager {
    private static final String TAG = "TrafficIconManager";
    public static final String ASSET_FOLDER = "map/";
    public static final int DEFAULT_ICON_SIZE = 32;
    /**
     * Values for otherIconState: 0 leaves off-route icons as they are, 1 gives them the weak image
     * where their category has one, and 2 hides them once a route id of 0 or more is set.
     */
    public static final int OTHER_ICON_STATE_NOTHING = 0;
    public static final int OTHER_ICON_STATE_WEAK = 1;
    public static final int OTHER_ICON_STATE_HIDE = 2;
    /**
     * Markers currently on the map; a point is tracked here only if the collision group accepted
     * its marker.
     */
    private final Map<BubbleKey, CollisionMarker> allTrafficIconBubbleMap = new HashMap<>();
    private final TrafficIconDrawer trafficIconDrawer;
    private final TrafficIconState currentTrafficIconState;
    /**
     * Keys from the last setTrafficEventData; as a HashSet it drops a later point equal to an
     * earlier one by route, event and type, so the first one wins.
     */
    private final Set<BubbleKey> originalPointSet = new HashSet<>();

    public TrafficIconManager(final Context context, final DidiMap didiMap) {
        super(context, didiMap);
        this.trafficIconDrawer = new TrafficIconDrawer(context);
        this.currentTrafficIconState = new TrafficIconState();
        // Every icon is added to this one group, created here with the default collision engine.
        final CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
        collisionGroupOption.setUseDefaultCollisionEngine(true);
        this.setCollisionGroup(didiMap.addCollisionGroup(collisionGroupOption));
    }

    /**
     * Removes each tracked marker whose point's eventId equals the argument, both from the map and
     * from the tracking map; removing through the iterator avoids a
     * ConcurrentModificationException. The stored point set is left as is.
     */
    public void removeTrafficIcon(long routeId) {
        final Iterator<Map.Entry<BubbleKey, CollisionMarker>> iterator = this.allTrafficIconBubbleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BubbleKey, CollisionMarker> entry = iterator.next();
            final BubbleKey key = entry.getKey();
            final CollisionMarker marker = entry.getValue();
            if (key != null && marker != null && key.point.eventId == routeId) {
                marker.remove();
                iterator.remove();
            }
        }
    }

    /**
     * Same removal as above but matching the point's mRouteId against the list; a null or empty
     * list does nothing.
     */
    public void removeTrafficIcon(List<Long> routeIdList) {
        if (routeIdList == null || routeIdList.isEmpty()) {
            return;
        }

        final Iterator<Map.Entry<BubbleKey, CollisionMarker>> iterator = this.allTrafficIconBubbleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BubbleKey, CollisionMarker> entry = iterator.next();
            final BubbleKey key = entry.getKey();
            final CollisionMarker marker = entry.getValue();
            if (key != null && marker != null && routeIdList.contains(key.point.mRouteId)) {
                marker.remove();
                iterator.remove();
            }
        }
    }

    /**
     * Only the coordinate index and offset are stored; icons at or behind this position are hidden
     * at the next refresh.
     */
    public void setCurrentAttachPoint(long routeId, int coorIdx, double offset) {
        this.currentTrafficIconState.attachIndex = coorIdx;
        this.currentTrafficIconState.attachOffset = offset;
    }

    public void setCurrentRouteId(long routeId) {
        this.setCurrentRouteId(routeId, OTHER_ICON_STATE_NOTHING);
    }

    /**
     * Changes the shared state only; existing markers keep their order, visibility and image until
     * refreshAllIcon runs.
     */
    public void setCurrentRouteId(long routeId, int otherIconState) {
        this.currentTrafficIconState.routeId = routeId;
        this.currentTrafficIconState.otherIconState = otherIconState;
    }

    /**
     * Each point's reverseIndex counts down from size - 1, so with three points the first gets 2
     * and the last 0; a null entry is skipped but still counted. The rebuild runs even for a null
     * list, which then just clears every marker.
     */
    public void setTrafficEventData(List<TrafficEventRoutePoint> points) {
        originalPointSet.clear();
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                TrafficEventRoutePoint point = points.get(i);
                if (point != null) {
                    originalPointSet.add(BubbleKey.create(point, points.size() - i - 1));
                }
            }
        }
        drawAllBubble();
    }

    private void drawAllBubble() {
        clearBubble();
        for (BubbleKey key : originalPointSet) {
            addSingleBubble(key);
        }
    }

    /**
     * Restyles every tracked marker in place from the current state; with needCheckDraw false only
     * z-index, priority and visibility change and the bitmap is kept.
     */
    public void refreshAllIcon(boolean needCheckDraw) {
        for (Map.Entry<BubbleKey, CollisionMarker> entry : this.allTrafficIconBubbleMap.entrySet()) {
            final BubbleKey key = entry.getKey();
            final CollisionMarker marker = entry.getValue();
            if (marker != null && key != null) {
                boolean mainRoute = this.isOnTheMainRoute(key.point);
                // Icons on the main route start at 350 and others at 300, plus reverseIndex, e.g.
                // 354 versus 304 for reverseIndex 4, so main-route icons and earlier points sit on
                // top; priority uses the same values.
                marker.setZIndex((mainRoute ? 350 : 300) + key.reverseIndex);
                marker.setPriority((!mainRoute ? 300 : 350) + key.reverseIndex);
                marker.setVisible(this.isVisible(key.point));
                // Bitmaps are regenerated whenever the redraw check is on, so off-route icons switch
                // to or from the weak image.
                if (needCheckDraw) {
                    marker.setAnchorBitmap(this.trafficIconDrawer.genBitmapDescriptorList(
                            new TrafficIconRequest(key.point, this.currentTrafficIconState)));
                }
            }
        }
    }

    private void addSingleBubble(BubbleKey key) {
        TrafficEventRoutePoint point = key.point;
        int reverseIndex = key.reverseIndex;
        // The marker sits at the point's position with the same z-index and priority rules as
        // refreshAllIcon, and is shown from the point's minShowLevel up to 20.
        CollisionMarkerOption option = new CollisionMarkerOption(point.pos);
        boolean mainRoute = this.isOnTheMainRoute(point);
        int zIndex = (mainRoute ? 350 : 300) + reverseIndex;
        int priority = (!mainRoute ? 300 : 350) + reverseIndex;
        option.is3D(false).zIndex(zIndex).flat(true);
        option.setPriority(priority);
        option.setType(256);
        option.setGlandTag(16);
        option.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(16));
        option.setDisplayRegion(point.minShowLevel, 20);
        final List<AnchorBitmapDescriptor> list = this.trafficIconDrawer.genBitmapDescriptorList(
                new TrafficIconRequest(point, this.currentTrafficIconState));
        for (AnchorBitmapDescriptor descriptor : list) {
            option.addAnchorBitmap(descriptor);
        }
        // The collision group can return null; the point then gets no marker and is skipped by
        // refresh and removal.
        CollisionMarker marker = getCollisionGroup().addCollisionOverlay(option);
        if (marker == null) {
            return;
        }
        boolean visible = this.isVisible(point);
        HWLog.log(TAG, "visible = " + visible + ", point = " + point);
        marker.setVisible(visible);
        setClickListener(marker, point);
        allTrafficIconBubbleMap.put(key, marker);
    }

    /**
     * A route id of 0 or below, including the initial -1, puts no point on the main route.
     */
    private boolean isOnTheMainRoute(TrafficEventRoutePoint point) {
        return this.currentTrafficIconState.routeId > 0 && point.mRouteId == this.currentTrafficIconState.routeId;
    }

    private boolean isVisible(TrafficEventRoutePoint point) {
        if (point == null) {
            return false;
        }

        // Passes unless other icons are set to hide, a route id of 0 or more is set and the point
        // is on another route.
        boolean specificRouteCheck = this.currentTrafficIconState.otherIconState != OTHER_ICON_STATE_HIDE
                || this.currentTrafficIconState.routeId < 0 || point.mRouteId == this.currentTrafficIconState.routeId;
        // The point must lie strictly ahead of the attach position: attach (10, 0.5) keeps (11,
        // 0.0) and (10, 0.7) but hides (10, 0.5) and (9, 0.9).
        boolean attachPointCheck = point.coorIdx > this.currentTrafficIconState.attachIndex
                || (point.coorIdx == this.currentTrafficIconState.attachIndex
                && point.shapeOffset > this.currentTrafficIconState.attachOffset);
        // Hides only the icon whose eventId and subId both match the pair stored by
        // updateTrafficItemState.
        boolean trafficCheck = !(this.currentTrafficIconState.eventId == point.eventId
                && this.currentTrafficIconState.subId == point.mSubId);

        return specificRouteCheck && attachPointCheck && trafficCheck;
    }

    private void setClickListener(CollisionMarker marker, final TrafficEventRoutePoint point) {
        marker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {

            // A click at a rate point is reported as unhandled; a plain click notifies the map's
            // listeners and is consumed.
            @Override
            public boolean onCollisionMarkerClickAt(CollisionMarker marker, float rate1, float rate2) {
                return false;
            }

            @Override
            public boolean onCollisionMarkerClick(CollisionMarker marker) {
                notifyPointClick();
                return true;
            }

            @Override
            public boolean onMarkerClick(DMarker marker) {
                return onCollisionMarkerClick((CollisionMarker) marker);
            }

            private void notifyPointClick() {
                // didiMap must be a DidiMapExt or the cast throws; each non-null listener receives
                // one info object built from the point captured when the marker was made.
                final List<TrafficIconClickListener> clickListeners = ((DidiMapExt) didiMap).getTrafficIconClickListeners();
                if (clickListeners != null) {
                    final TrafficIconClickInfo clickPoint = TrafficIconClickInfo.fromPoint(point);
                    for (TrafficIconClickListener listener : clickListeners) {
                        if (listener != null) {
                            HWLog.log(TAG, "click point = " + point);
                            listener.onTrafficIconClick(clickPoint);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes every marker but keeps the stored point set; clearTrafficEventData drops both.
     */
    @Override
    public void clearBubble() {
        for (Map.Entry<BubbleKey, CollisionMarker> entry : this.allTrafficIconBubbleMap.entrySet()) {
            final CollisionMarker marker = entry.getValue();
            if (marker != null) {
                marker.remove();
            }
        }
        this.allTrafficIconBubbleMap.clear();
    }

    public void clearTrafficEventData() {
        clearBubble();
        originalPointSet.clear();
    }

    /**
     * Only bitmaps built later use the new size, so existing markers need refreshAllIcon(true) or
     * new data to resize.
     */
    public void setIconSize(int size) {
        this.trafficIconDrawer.setIconSize(size);
    }

    /**
     * With pressed false the pair is stored and that icon is hidden at the next refresh; with
     * pressed true the pair resets to -1, which shows it again.
     */
    public void updateTrafficItemState(final long eventId, final int subId, final boolean pressed) {
        HWLog.log(TAG, "updateTrafficItemState: id = " + eventId + ", subId = " + subId + ", show = " + pressed);
        if (pressed) {
            this.currentTrafficIconState.eventId = -1;
            this.currentTrafficIconState.subId = -1;
        } else {
            this.currentTrafficIconState.eventId = eventId;
            this.currentTrafficIconState.subId = subId;
        }
    }

    /**
     * The category is type / 100 with Java's truncating division: 205 gives 2, and -50 gives 0.
     * Only categories 1 to 3 have a weak image; mayChange is ignored for the rest, and unknown
     * categories get the default file.
     */
    public static String getFileName(int type, boolean mayChange) {
        switch (type / 100) {
            case 1:
                if (mayChange) {
                    return TrafficIconManager.ASSET_FOLDER + "weak_traffic_shigu_3x.png";
                }
                return TrafficIconManager.ASSET_FOLDER + "traffic_shigu_3x.png";
            case 2:
                if (mayChange) {
                    return TrafficIconManager.ASSET_FOLDER + "weak_traffic_shigong_3x.png";
                }
                return TrafficIconManager.ASSET_FOLDER + "traffic_shigong_3x.png";
            case 3:
                if (mayChange) {
                    return TrafficIconManager.ASSET_FOLDER + "weak_traffic_guanzhi_3x.png";
                }
                return TrafficIconManager.ASSET_FOLDER + "traffic_guanzhi_3x.png";
            case 0:
                return TrafficIconManager.ASSET_FOLDER + "traffic_yongdu_3x.png";
            case 4:
                return TrafficIconManager.ASSET_FOLDER + "traffic_fenglu_3x.png";
            case 5:
                return TrafficIconManager.ASSET_FOLDER + "traffic_jishui_3x.png";
            case 6:
                return TrafficIconManager.ASSET_FOLDER + "traffic_jingcha_3x.png";
            case 7:
                return TrafficIconManager.ASSET_FOLDER + "traffic_gonggao_3x.png";
            default:
                return TrafficIconManager.ASSET_FOLDER + "traffic_default_3x.png";
        }
    }

    /**
     * Identity of an icon: equality and hash use only the point's route id, event id and type, so
     * points that differ in position, subId or reverseIndex still count as the same icon.
     */
    private static class BubbleKey {
        public final TrafficEventRoutePoint point;
        public final int reverseIndex;

        private BubbleKey(TrafficEventRoutePoint point, int reverseIndex) {
            this.point = point;
            this.reverseIndex = reverseIndex;
        }

        private static BubbleKey create(TrafficEventRoutePoint point, int reverseIndex) {
            if (point == null) {
                return null;
            }
            return new BubbleKey(point, reverseIndex);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || this.getClass() != obj.getClass()) {
                return false;
            }
            BubbleKey another = (BubbleKey) obj;
            return !(this.point.mRouteId != another.point.mRouteId
                    || this.point.eventId != another.point.eventId || this.point.mType != another.point.mType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.point.eventId, this.point.mType, this.point.mRouteId);
        }
    }
}
