/*
 * Builds the one-element anchor bitmap list for a traffic-event marker. The image file is chosen
 * from the point's type and whether the weak variant applies. The scaled bitmap is taken from the
 * shared image cache; on a miss it is loaded from assets, scaled to a square of the current icon
 * size and cached. The icon size is held by each drawer and read on every draw.
 */
package com.didi.map.base.newbubble.traffic;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.newbubble.BubbleBitmapDrawer;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.AnchorBitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

class TrafficIconDrawer extends BubbleBitmapDrawer {
    private int iconSize = TrafficIconManager.DEFAULT_ICON_SIZE;

    TrafficIconDrawer(final Context context) {
        super(context);
    }

    @Override
    public List<AnchorBitmapDescriptor> genBitmapDescriptorList(
            final Object request, final BubbleBitmapDrawer.DrawTask task) {
        return this.buildDescriptorList((TrafficIconRequest) request, task);
    }

    public List<AnchorBitmapDescriptor> buildDescriptorList(
            final TrafficIconRequest request, final BubbleBitmapDrawer.DrawTask task) {
        List<AnchorBitmapDescriptor> list = new ArrayList<>();
        list.add(this.loadIconDescriptor(request));
        return list;
    }

    private AnchorBitmapDescriptor loadIconDescriptor(TrafficIconRequest request) {
        // The weak image applies only when other-route icons are set to weak and the point lies
        // off the current route, e.g. state route 5 with otherIconState 1 and point route 7.
        boolean mayChange = (request.state.otherIconState == TrafficIconManager.OTHER_ICON_STATE_WEAK)
                && (request.point.mRouteId != request.state.routeId);
        String fileName = TrafficIconManager.getFileName(request.point.mType, mayChange);
        // The cache key is the file name plus the icon size, so each size keeps its own entry per image.
        String cacheKey = fileName + "_" + iconSize;
        Bitmap bitmap = HwImageLoader.getInstance().loadBitmapFromUrl(cacheKey);
        if (bitmap == null) {
            final Bitmap assetsBitmap = MapAssets.bitmap(this.context, fileName);
            if (assetsBitmap != null) {
                bitmap = BitmapUtil.resizeBitmap(assetsBitmap, iconSize, iconSize);
                HwImageLoader.getInstance().putBitmapCache(cacheKey, bitmap);
            }
        }
        // Anchor 0.5, 0.5 centres the icon on the point's position.
        return AnchorBitmapDescriptorFactory.fromBitmap(bitmap, 0.5f, 0.5f);
    }

    /**
     * A new size only affects bitmaps built after this call; existing markers keep their old
     * bitmap until they are refreshed.
     */
    public void setIconSize(int size) {
        this.iconSize = size;
        HWLog.log("TrafficIconDrawer", "setIconSize: iconSize = " + size);
    }
}
