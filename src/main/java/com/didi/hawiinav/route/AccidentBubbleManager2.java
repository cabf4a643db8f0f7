/*
 * Owns one collision marker for an accident event, together with the route point it was made from.
 * addBubble clears any earlier marker, records the point and adds a collision overlay carrying
 * four anchor images built by createBubbleViews. updateBubble rebuilds those images for a new
 * night mode or a new URL. Thumbnails load asynchronously. A generation counter advanced on every
 * clear lets a late image callback see that its marker was cleared or replaced, and drop the
 * image. Tapping the marker builds an event-detail model and passes it to the map's detail
 * handler.
 */
package com.didi.hawiinav.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.accident.AccidentBubbleParam;
import com.didi.map.base.newbubble.mapbox.AccidentViewFactory;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.ArrayList;
import java.util.List;

public class AccidentBubbleManager2 extends BaseBubbleManager {

    /**
     * Set by addBubble and nulled by clearBubble; updateBubble reads it back for night changes,
     * and the controller reads it to update the map extension.
     */
    private TrafficEventRoutePoint routePoint = null;

    /**
     * Callbacks capture this value when their request starts. For example, a bubble is added at
     * generation 0 and then cleared, making it 1; the old image then arrives, sees 0 != 1 and
     * returns.
     */
    private int bubbleGeneration = 0;

    public AccidentBubbleManager2(Context context, DidiMap didiMap) {
        super(context, didiMap);
    }

    public void addBubble(TrafficEventRoutePoint routePoint, boolean isNight, boolean visible) {
        // Logs before the null check, so a null point is logged and then ignored, and the old
        // bubble stays.
        HWLog.b("NavAccidentDelegate", "addBubble: isNight = " + isNight + ", visible = " + visible + ", point = " + TrafficEventRoutePoint.navBubbleToString(routePoint));
        if (routePoint == null) {
            return;
        }
        // Clearing first drops the previous marker and advances the generation, so the image
        // request made below belongs to the new bubble.
        clearBubble();
        this.routePoint = routePoint;
        CollisionMarkerOption option = new CollisionMarkerOption(routePoint.pos);
        option.setNeedCollision(true);
        // Type 16, priority 401 and z-index 18 are fixed for every accident bubble; visible only
        // sets the starting visibility.
        option.setCollisionType(BubbleManager.getCollisionType(16));
        option.zIndex(18.0F);
        option.setPriority(401);
        option.setType(16);
        option.setNeedSelectBottomRect(true);
        option.visible(visible);
        option.setNoDistanceScale(true);

        // A null bitmap starts a thumbnail request; the first views use whatever the loader
        // returns at once, which may be null.
        List<AnchorBitmapDescriptor> containerList = createBubbleViews(routePoint, null, isNight);
        for (AnchorBitmapDescriptor descriptor : containerList) {
            option.addAnchorBitmap(descriptor);
        }
        curMarker = getCollisionGroup().addCollisionOverlay(option);
        // Bound after curMarker is assigned, since bindClickListener returns early on a null
        // marker.
        bindClickListener(routePoint);
    }

    /**
     * With a null bitmap it requests the thumbnail and uses the loader's immediate return value.
     * With a bitmap, as in the callback, it makes no new request, so rebuilding does not loop.
     * Always returns four views from the same parameters, created with 5, 8, 7 and 6 in that
     * order.
     */
    private List<AnchorBitmapDescriptor> createBubbleViews(final TrafficEventRoutePoint routePoint, Bitmap bitmap, final boolean night) {
        Bitmap imageBitmap = bitmap;
        // Captured before the request, so the callback can tell whether a clear happened in
        // between.
        final int generation = bubbleGeneration;
        if (bitmap == null) {
            String imageUrl = getThumbnailUrl(routePoint);
            imageBitmap = HwImageLoader.getInstance().loadBitmapFromUrl(imageUrl, new HwImageLoader.Callback() {
                @Override
                public void onLoadBitmap(Bitmap bitmap, String url) {
                    // If the bubble was cleared or replaced before the image arrived, there is no
                    // marker to update.
                    if (curMarker == null || generation != bubbleGeneration) {
                        return;
                    }
                    if (bitmap == null) {
                        HWLog.b("NavAccidentDelegate", "async addBubble load bitmap failed.");
                        return;
                    }
                    // Rebuilds all four views with the loaded image and swaps them onto the marker
                    // that is still current.
                    List<AnchorBitmapDescriptor> tempViews = createBubbleViews(routePoint, bitmap, night);
                    curMarker.setAnchorBitmap(tempViews);
                }

                @Override
                public void onLoadFailed(Exception e, String url) {
                    HWLog.b("NavAccidentDelegate", "async addBubble failed");
                }
            });
        }
        AccidentBubbleParam bubbleParam = new AccidentBubbleParam(routePoint, 1);
        bubbleParam.setThumbnailBitmap(imageBitmap);
        bubbleParam.setNight(night);
        List<AnchorBitmapDescriptor> containerList = new ArrayList<>();
        AnchorBitmapDescriptor container = AccidentViewFactory.createView(context, bubbleParam, 5);
        AnchorBitmapDescriptor containerLeftTop = AccidentViewFactory.createView(context, bubbleParam, 8);
        AnchorBitmapDescriptor containerRightTop = AccidentViewFactory.createView(context, bubbleParam, 7);
        AnchorBitmapDescriptor containerLeftBottom = AccidentViewFactory.createView(context, bubbleParam, 6);
        containerList.add(container);
        containerList.add(containerLeftTop);
        containerList.add(containerRightTop);
        containerList.add(containerLeftBottom);
        return containerList;
    }

    private void bindClickListener(final TrafficEventRoutePoint point) {
        if (curMarker == null) {
            return;
        }
        // Both click paths end in showAccidentDetail and report the click as handled, while the
        // overload taking coordinates returns false.
        curMarker.setOnClickListener(new DidiMap.f() {
            @Override
            public boolean onMarkerClick(DMarker marker) {
                // Casts the marker to CollisionMarker and delegates to the single-argument
                // overload.
                return a((CollisionMarker) marker);
            }

            @Override
            public boolean a(CollisionMarker cm, float x, float y) {
                return false;
            }

            @Override
            public boolean a(CollisionMarker cm) {
                showAccidentDetail();
                return true;
            }

            private void showAccidentDetail() {
                // Uses the point captured at bind time rather than the routePoint field, and shows
                // nothing when U() returns null.
                com.didi.map.core.element.c eventDetailManager = ((DidiMapExt) AccidentBubbleManager2.this.didiMap).U();
                if (eventDetailManager != null) {
                    com.didi.map.core.element.b eventDetailModel = new com.didi.map.core.element.b(
                            point.eventId,
                            point.mSubId,
                            point.mType, true, point.pos);
                    eventDetailModel.b(true);
                    eventDetailModel.c(point.thumbnail_url);
                    eventDetailModel.b(point.vThumbnailUrl);
                    eventDetailModel.f(0);
                    eventDetailManager.a(eventDetailModel);
                }
            }
        });
    }

    @Override
    public void clearBubble() {
        super.clearBubble();
        routePoint = null;
        // Advancing after the base clear invalidates any image callback still pending for the old
        // marker.
        bubbleGeneration++;
    }

    public void updateBubble(TrafficEventRoutePoint routePoint, boolean isNight, String reason) {
        HWLog.b("NavAccidentDelegate", "update bubble msg = " + reason);
        // Only the reason "updateNight" swaps the argument for the tracked point; any other reason
        // uses the passed point. With no point or no marker nothing happens. Each update starts a
        // fresh image request under the current generation.
        if ("updateNight".equals(reason)) {
            routePoint = this.routePoint;
        }
        if (routePoint == null || curMarker == null) {
            return;
        }
        List<AnchorBitmapDescriptor> tempViews = createBubbleViews(routePoint, null, isNight);
        curMarker.setAnchorBitmap(tempViews);
    }

    public void setBubbleVisible(boolean visible) {
        // Changes the marker only when its visibility differs; without a marker nothing happens.
        if (curMarker != null && curMarker.isVisible() != visible) {
            curMarker.setVisible(visible);
        }
    }

    public boolean isBubbleVisible() {
        return curMarker != null && curMarker.isVisible();
    }

    private String getThumbnailUrl(TrafficEventRoutePoint point) {
        // Prefers vThumbnailUrl when non-empty, otherwise thumbnail_url, which may itself be empty
        // or null.
        if (!TextUtils.isEmpty(point.vThumbnailUrl)) {
            return point.vThumbnailUrl;
        }
        return point.thumbnail_url;
    }

    public TrafficEventRoutePoint getRoutePoint() {
        return routePoint;
    }

    public boolean isZoomInRange(int zoom) {
        // Bounds are inclusive: 15 and 20 pass, 14 and 21 fail.
        return 15 <= zoom && zoom <= 20;
    }


}
