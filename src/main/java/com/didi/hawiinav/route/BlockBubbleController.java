/*
 * Sends the current route's traffic sections to the map as block ranges and drives one block
 * bubble through the map's label marker manager. transferSegments rebuilds a table from generated
 * block ids to sections and registers a listener once. When the map reports a block event by id,
 * the listener finds the section, applies the latest remaining distance and time, and calls
 * processBubble to add or update the bubble. processBubble is also called directly: show type 2
 * hides the bubble and resets all state, 1 updates the current section, and any other value shows
 * a new one. Thumbnails come from a bitmap cache or from a download, whose result is applied on
 * the main thread unless the bubble was hidden in the meantime.
 */
package com.didi.hawiinav.route;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.outer.navigation.MapDelegate;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.RouteProvider;
import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.OutBlockInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockBubbleController extends BaseMapController {

    private final RouteProvider navigation;
    private final NavigationWrapper_V2 navigationWrapper;
    /**
     * Moves download results onto the main thread; clearPendingCallbacks removes anything still
     * queued here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once by registerBlockListener and never replaced, so this controller registers at
     * most one listener with the map.
     */
    private DidiMapExt.BlockEventListener blockListener;
    /**
     * Generated block id to section; rebuilt by each transferSegments and emptied on hide.
     */
    private final Map<Long, NavTrafficSection> sections;
    /**
     * Section type of the last bubble processed, and 0 after a reset; the wrapper is notified only
     * when the type changes.
     */
    private int lastIconType = 0;
    /**
     * Together with leftTime, -1 means unknown; the listener copies only values above 0 onto
     * sections.
     */
    private int leftDistance = -1;
    private int leftTime = -1;
    /**
     * The section the bubble shows; an update needs it, and a show replaces it.
     */
    private NavTrafficSection currentSection = null;
    /**
     * Holds the pending download's handle so a hide can cancel it; a new holder is made for each
     * request.
     */
    private DataHolder<Object> callbackHolder = null;
    /**
     * Set by a hide and cleared at the start of the next processBubble; a finished download checks
     * it so that a hidden bubble is not redrawn.
     */
    private boolean hidden = false;

    public BlockBubbleController(MapDelegate mapDelegate, RouteProvider navigation, NavigationWrapper_V2 navigationWrapper) {
        super(mapDelegate);
        this.sections = new HashMap<>();
        this.navigation = navigation;
        this.navigationWrapper = navigationWrapper;
    }
    /**
     * Does nothing once a listener exists or while there is no map; the listener keeps the map
     * found here.
     */
    private void registerBlockListener() {
        if (blockListener != null) {
            return;
        }
        final DidiMap map = getMap();
        if (map == null) {
            return;
        }
        blockListener = new DidiMapExt.BlockEventListener() {
            @Override
            public void onBlockEvent(long blockId, double lat, double longitude) {
                HWLog.b("NavBlock", "onBlockEvent blockId = " + blockId);
                // Ids missing from the table, for example ids from a transfer that was cleared
                // since, are logged and dropped.
                NavTrafficSection navTrafficSection = sections.get(blockId);
                if (navTrafficSection == null) {
                    HWLog.b("NavBlock", "onBlockEvent navTrafficSection == null");
                    return;
                } else {
                    // Marks the section as coming from the map, so that an update takes it as the
                    // new current section instead of copying figures.
                    navTrafficSection.setFromMapEngine(true);
                    if (leftDistance > 0) {
                        navTrafficSection.setDistance(leftDistance);
                    }
                    if (leftTime > 0) {
                        navTrafficSection.setTime(leftTime);
                    }
                }
                // Updates (1) when a block bubble already exists; otherwise shows new (0), using
                // the event's coordinates as the start point.
                int showType = 1;
                boolean isBubbleExist = ((LableMarkerManager_v3) map.A()).isBlockBubbleExist();
                if (!isBubbleExist) {
                    showType = 0;
                    HWLog.b("NavBlock", "onBlockEvent lat = " + lat + ", lng = " + longitude);
                    navTrafficSection.setFlexibleStartPoint(new LatLng(lat, longitude));
                }
                processBubble(showType, navTrafficSection);
            }
        };
        ((DidiMapExt) map).a(blockListener);
    }

    public void transferSegments(NavTrafficSectionSegments segments) {
        // Needs a map, segments and a section list; otherwise it logs and leaves earlier state
        // untouched.
        if (getMap() == null || segments == null || segments.navTrafficSectionList == null) {
            HWLog.b("NavBlock", "transferTrafficSectionSegments something is null");
            return;
        }
        registerBlockListener();
        // Cleared before the route points are checked, so a null point list leaves the table empty
        // and sends nothing to the map.
        sections.clear();

        int from = segments.from;
        List<NavTrafficSection> navTrafficSectionList = segments.navTrafficSectionList;
        final long routeId = navigation.getRouteId();
        List<LatLng> geoPoints = navigation.getRoutePoints();
        if (geoPoints == null) {
            HWLog.b("NavBlock", "transferTrafficSectionSegments geoPoints == null");
            return;
        }
        // Stored so the listener can apply them to sections when block events arrive later.
        leftDistance = segments.leftDistance;
        leftTime = segments.leftTime;

        // Ids are this time plus the list index, so time T gives T, T+1 and T+2 for three
        // sections; a skipped section still uses its index, leaving a gap.
        long currentTimeMillis = HWSystem.currentTime();
        List<OutBlockInfo> blockInfo = new ArrayList<>();
        for (int i = 0; i < navTrafficSectionList.size(); i++) {
            NavTrafficSection navTrafficSection = navTrafficSectionList.get(i);
            // With 100 route points, a section ending at index 100 is skipped and one ending at 99
            // is kept.
            if (geoPoints.size() <= navTrafficSection.getEndNum()) {
                HWLog.b("NavBlock", "transferTrafficSectionSegments geoPoints.size() <= navTrafficSection.getEndNum()" +
                        ", geoPoints.size() = " + geoPoints.size() + ", navTrafficSection.getEndNum() = " + navTrafficSection.getEndNum());
                continue;
            }
            OutBlockInfo outBlockInfo = new OutBlockInfo();
            outBlockInfo.blockId = currentTimeMillis + i;
            outBlockInfo.blockType = navTrafficSection.getTrafficSectionType();
            outBlockInfo.startPoint = new OutBlockInfo.Point();
            outBlockInfo.endPoint = new OutBlockInfo.Point();

            if ((ILableBubble.LableBubbleUtils.isEcologyEvent(navTrafficSection.getTrafficSectionType())) && navTrafficSection.getMapTrafficIcon() != null) {
                com.didi.map.core.element.b mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
                // When d() is at or past the point count, c() receives the last valid index; for
                // example, with 100 points an index of 120 becomes 99.
                if (mapTrafficIcon.d() >= geoPoints.size()) {
                    HWLog.b("NavBlock", "transferTrafficSectionSegments mapTrafficIcon.getCoorIndex() >= geoPoints.size()");
                    mapTrafficIcon.c(geoPoints.size() - 1);
                }
            }

            outBlockInfo.startPoint.point = navTrafficSection.getStartPoint();
            outBlockInfo.startPoint.coorIndex = navTrafficSection.getStartNum();
            outBlockInfo.startPoint.offsetRate = navTrafficSection.getStartOffsetRate();
            outBlockInfo.startPoint.shapeOffset = navTrafficSection.getStartShapeOffset();

            outBlockInfo.endPoint.point = navTrafficSection.getEndPoint();
            outBlockInfo.endPoint.coorIndex = navTrafficSection.getEndNum();
            outBlockInfo.endPoint.offsetRate = navTrafficSection.getEndOffsetRate();
            outBlockInfo.endPoint.shapeOffset = navTrafficSection.getEndShapeOffset();

            blockInfo.add(outBlockInfo);
            sections.put(outBlockInfo.blockId, navTrafficSection);
        }
        // The call after this log passes from, the route id and the blocks, and leaves out the
        // route points when from is 1.
        HWLog.b("NavBlock", "transferTrafficSectionSegments blockInfo = " + blockInfo);
        ((DidiMapExt) getMap()).a(from, routeId,
                from == 1 ? null : geoPoints, blockInfo);
    }
    public void processBubble(int showType, NavTrafficSection currentNavTrafficSection) {
        DidiMap map = getMap();
        // Returns early without a map or section, before hidden is touched.
        if (map == null || currentNavTrafficSection == null) {
            return;
        }
        LableMarkerManager_v3 lableMarkerManager_v3 = (LableMarkerManager_v3) map.A();
        HWLog.b("NavBlock", "processNewBlockBubble showType = " + showType +
                ", isFromMapEngine = " + currentNavTrafficSection.isFromMapEngine());
        long routeId = navigation.getRouteId();
        // Cleared on every call that gets this far, so hidden stays true only from a hide until
        // the next call.
        hidden = false;
        // Passes 2 with the route id and no points or blocks, removes the bubble, resets every
        // tracking field to its starting value and cancels a pending download.
        if (showType == 2) {                                       // 隐藏
            ((DidiMapExt) getMap()).a(2, routeId, null, null);
            lableMarkerManager_v3.removeBlockBubble();

            lastIconType = 0;
            sections.clear();
            currentSection = null;
            leftDistance = -1;
            leftTime = -1;
            if (callbackHolder != null) {
                Object val = callbackHolder.getVal();
                if (val != null) {
                    AsyncNetUtils.cancel(val);
                }
                callbackHolder = null;
            }
            hidden = true;
            return;
        }
        // An update needs a shown section. A section from the map replaces it; otherwise only
        // distance and time are copied onto the current section, which is then used so that its
        // position and icon are kept.
        if (showType == 1) {                                  // 更新
            if (currentSection == null) {
                HWLog.b("NavBlock", "processBlockBubble return because currentNavTrafficSection == null");
                return;
            }
            if (currentNavTrafficSection.isFromMapEngine()) {
                currentSection = currentNavTrafficSection;
            } else {
                leftDistance = currentNavTrafficSection.getDistance();
                leftTime = currentNavTrafficSection.getTime();
                currentSection.setDistance(leftDistance);
                currentSection.setTime(leftTime);
                currentNavTrafficSection = currentSection;
            }
        } else {                             // 显示
            // A show adopts the given section as the current one whatever came before.
            currentSection = currentNavTrafficSection;
        }
        List<LatLng> geoPoints = navigation.getRoutePoints();
        // The route must reach the section's end index, since the start index picks the label
        // position below.
        if (geoPoints == null || geoPoints.size() <= currentNavTrafficSection.getEndNum()) {
            return;
        }

        // Distance and time are joined with underscores. Ecology and single events append accident
        // info, and types 3 and 4 append fixed near-school and near-hospital text; for example,
        // distance 800 and time 120 with type 3 give 800_120_ followed by the school text.
        String blockInfo = currentNavTrafficSection.getDistance() + "_" + currentNavTrafficSection.getTime();
        if (ILableBubble.LableBubbleUtils.isEcologyEvent(currentNavTrafficSection.getTrafficSectionType())) {
            blockInfo += "_" + currentNavTrafficSection.getAccidentInfo();
            // Fires the ecology callback on every processed ecology section, updates included.
            mapDelegate.getBubbleCallback().onEcologyEvent();
        } else if (currentNavTrafficSection.getTrafficSectionType() == 3) {
            blockInfo += "_学校附近";
        } else if (currentNavTrafficSection.getTrafficSectionType() == 4) {
            blockInfo += "_医院附近";
        } else if (ILableBubble.LableBubbleUtils.isTrafficSingleEvent(currentNavTrafficSection.getTrafficSectionType())) {
            blockInfo += "_" + currentNavTrafficSection.getAccidentInfo();
        }
        HWLog.b("NavBlock", "processBlockBubble new blockBubble startNum = "
                + currentNavTrafficSection.getStartNum() + ", routeId = " + routeId + ", blockInfo = " + blockInfo +
                ", bubbleId = " + currentNavTrafficSection.getEventId());

        // 路上标签数据
        TextLableOnRoute textLableOnRoute = new TextLableOnRoute();
        LatLng position;
        // A start point from a map event takes precedence over the route point at the start index.
        if (currentNavTrafficSection.getFlexibleStartPoint() != null) {
            position = currentNavTrafficSection.getFlexibleStartPoint();
        } else {
            position = geoPoints.get(currentNavTrafficSection.getStartNum());
        }
        // x takes the longitude and y the latitude.
        textLableOnRoute.position.x = position.longitude;
        textLableOnRoute.position.y = position.latitude;
        textLableOnRoute.name = blockInfo;
        textLableOnRoute.type = 5;
        textLableOnRoute.eventId = currentNavTrafficSection.getEventId();

        // The wrapper is told only when the type differs from the last one and is neither 0 nor 5,
        // so repeated updates of one type send nothing; a missing icon model is created and stored
        // on the section first.
        if (lastIconType != currentNavTrafficSection.getTrafficSectionType()
                && currentNavTrafficSection.getTrafficSectionType() != 0 && currentNavTrafficSection.getTrafficSectionType() != 5
        ) {
            com.didi.map.core.element.b mapTrafficIcon =
                    currentNavTrafficSection.getMapTrafficIcon();
            if (mapTrafficIcon == null) {
                mapTrafficIcon = new com.didi.map.core.element.b();
                currentNavTrafficSection.setMapTrafficIcon(mapTrafficIcon);
            }
            mapTrafficIcon.g(currentNavTrafficSection.getTrafficSectionType());
            mapTrafficIcon.f(1);
            navigationWrapper.onShowAccidentBubble(mapTrafficIcon);
        }
        // Recorded for every type, including 0 and 5, so that switching back to an earlier type
        // notifies again.
        lastIconType = currentNavTrafficSection.getTrafficSectionType();
        final BlockBubbleSetting setting = new BlockBubbleSetting(textLableOnRoute, null,
                currentNavTrafficSection.getTrafficSectionType(), currentNavTrafficSection.getMapTrafficIcon(),
                currentNavTrafficSection.getBlockBubbleParam());
        setting.isNight = navigationWrapper.isNight();
        // Only type 5, single events and ecology events with an icon can yield a URL; others skip
        // straight to drawing.
        final String thumbImg = getBubbleThumbUrl(setting);

        if (!TextUtils.isEmpty(thumbImg)) {
            Bitmap bitmap = BitmapUtil.loadBitmapFromCache(thumbImg);
            // A cached image is attached right away and the bubble is drawn in this call.
            if (bitmap != null) {
                setting.thumbnailBitmap = bitmap;
            }

            // Neither cached nor downloading: starts a request, stores its holder in
            // callbackHolder and returns, so the bubble is drawn only if the download succeeds.
            if (bitmap == null && !BitmapUtil.isDownloadingBitmap(thumbImg)) {
                HWLog.b("NavBlock", "new load block thumbImg = " + thumbImg);
                BitmapUtil.loadBitmapFromUrl(thumbImg, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        HWLog.b("NavBlock", "new load block bitmap success");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips when a hide came after the request, then reads the image
                                // back from the cache, since onSuccess only delivers raw bytes.
                                if (hidden) {
                                    HWLog.b("NavBlock", "show after hide");
                                    return;
                                }
                                Bitmap bitmap = BitmapUtil.loadBitmapFromCache(thumbImg);
                                if (bitmap == null) {
                                    HWLog.b("NavBlock", "download successfully, but no cache bitmap.");
                                    return;
                                }
                                setting.thumbnailBitmap = bitmap;
                                // Uses the show type of the call that started the download; any
                                // other value draws nothing.
                                switch (showType) {
                                    case 0:
                                        lableMarkerManager_v3.addBlockBubble(setting);
                                        break;
                                    case 1:
                                        lableMarkerManager_v3.updateBlockBubble(setting);
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int error, Exception ex) {
                        HWLog.b("NavBlock", "new blockBubbleCallback onFailed : " + ex.getMessage());
                    }
                }, 2 * 1000, callbackHolder = new DataHolder<>());
                return;
            } else if (bitmap == null && BitmapUtil.isDownloadingBitmap(thumbImg)) {
                HWLog.b("NavBlock", "downloading and return");
                return;
            }
        }

        // 0 adds and 1 updates; any other value that gets here draws nothing.
        switch (showType) {
            case 0:
                lableMarkerManager_v3.addBlockBubble(setting);
                break;
            case 1:
                lableMarkerManager_v3.updateBlockBubble(setting);
                break;
        }
    }


    private String getBubbleThumbUrl(BlockBubbleSetting setting) {
        // Type 5 and single events use the first thumb URL of the bubble parameters; ecology
        // events with an icon use b() when non-empty, else j(); anything else, or an empty URL
        // list, gives null.
        if (setting.trafficSectionType == 5 || ILableBubble.LableBubbleUtils.isTrafficSingleEvent(setting.trafficSectionType)) {
            if (setting.blockBubbleParam != null && setting.blockBubbleParam.thumbUrl.size() > 0) {
                return setting.blockBubbleParam.thumbUrl.get(0);
            }
        } else if (ILableBubble.LableBubbleUtils.isEcologyEvent(setting.trafficSectionType) && setting.mapTrafficIcon != null) {
            if (!TextUtils.isEmpty(setting.mapTrafficIcon.b())) {
                return setting.mapTrafficIcon.b();
            }
            return setting.mapTrafficIcon.j();
        }
        return null;
    }

    public void clearPendingCallbacks() {
        // Drops all queued main-thread work, including download results not yet applied.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setBubbleNight(boolean night) {
        final DidiMap orig = getMap();
        // Without a map the night toggle is skipped.
        if (orig != null) {
            LableMarkerManager_v3 lableManager = (LableMarkerManager_v3) orig.A();
            lableManager.toggleBubbleNight(night);
        }
    }


}
