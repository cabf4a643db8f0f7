/*
 * Translates a CollisionMarkerOption into GLCollisionMarkerOptions. Plain flags and values are
 * copied directly. Anchor bitmaps are turned into AnchorTextures, and an optional route section
 * and an optional show/hide animation setting are converted into their native forms. Optional
 * inputs that are null (position, scale, offset, section, animation setting) leave the matching
 * field unset. The resources used to build the textures come from the MapContext's host.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.hawaii.mapsdkv2.core.AnchorTexture;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.jni.DiAnimationType;
import com.didi.hawaii.mapsdkv2.jni.DiInterpolatorType;
import com.didi.hawaii.mapsdkv2.jni.MapVisibleChangeAnimateAttrs;
import com.didi.map.base.bubble.AnimationSetting;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.ArrayList;
import java.util.List;

public class CollisionMarkerOptionAdapter {

    /**
     * Shared instance. convert keeps no state between calls, so one instance serves every caller.
     */
    public static final CollisionMarkerOptionAdapter INSTANCE = new CollisionMarkerOptionAdapter();

    public com.didi.hawaii.mapsdkv2.core.overlay.collisionmarker.GLCollisionMarkerOptions convert(CollisionMarkerOption option, MapContext mapContext) {

        com.didi.hawaii.mapsdkv2.core.overlay.collisionmarker.GLCollisionMarkerOptions markerOptions =
                new com.didi.hawaii.mapsdkv2.core.overlay.collisionmarker.GLCollisionMarkerOptions();

        markerOptions.setAlpha(option.getAlpha());
        markerOptions.setVisible(option.isVisible());
        markerOptions.setZIndex(Integer.valueOf((int) option.getZIndex()));
        markerOptions.setAvoidAnnocation(option.isAvoidAnnocation());
        markerOptions.setClockwise(option.isClockwise());
        markerOptions.setClickable(option.isClickable());
        // A 3D marker is also sent as flat.
        markerOptions.setFlat(option.isFlat() || option.is3D());
        markerOptions.setMinShowLevel(option.getMinShowLevel());
        markerOptions.setMaxShowLevel(option.getMaxShowLevel());
        markerOptions.setDisplayRegionEnable(option.isDisplayRegionEnable());
        markerOptions.setSortRectByAreaWithRoute(option.isSortRectByAreaWithRoute());

        markerOptions.setGlandTag(option.getGlandTag());
        markerOptions.setGlandTagGroup(option.getGlandTagGroup());

        if (option.getPosition() != null) {
            // The position is passed longitude first, then latitude.
            markerOptions.setPosition(option.getPosition().longitude, option.getPosition().latitude);
        }

        markerOptions.setRotateAngle(option.getRotateAngle());

        PointF temp = option.getScaleXY();
        if (temp != null) {
            markerOptions.setScale(temp.x, temp.y);
        }
        temp = option.getOffset();
        if (temp != null) {
            markerOptions.setOffset(temp.x, temp.y);
        }

        markerOptions.setNoDistanceScale(option.isNoDistanceScale());
        markerOptions.setType(option.getType());
        markerOptions.setCollisionType(option.getCollisionType());
        markerOptions.setGroupId(option.getGroupId());
        markerOptions.setPriority(option.getPriority());

        markerOptions.setInfoWindowCollied(option.isInfoWindowCollied());
        markerOptions.setNeedSelectBottomRect(option.isNeedSelectBottomRect());

        List<AnchorTexture> bitmaps = new ArrayList<>();
        // Each anchor bitmap becomes one AnchorTexture, in the order the option returns them. A
        // width or height of -1 means the bitmap's own size: a 48x32 bitmap with -1 and -1 gives
        // 48 and 32.
        for (AnchorBitmapDescriptor anchor : option.getAllAnchorBitmap()) {
            Bitmap bitmap = anchor.getBitmap(mapContext.getMapHost().getAndroidContext());
            AnchorTexture bitmapDescriptor = Texture.fromAnchorBitmap(
                    mapContext.getMapHost().getResources(),
                    bitmap,
                    anchor.getWidth() == -1 ? bitmap.getWidth() : anchor.getWidth(),
                    anchor.getHeight() == -1 ? bitmap.getHeight() : anchor.getHeight(),
                    anchor.getAnchorX(),
                    anchor.getAnchorY());
            Rect padding = anchor.getPadding();
            if (padding != null) {
                // The copy constructor gives the texture its own Rect, so later changes to the
                // option's padding do not reach it.
                bitmapDescriptor.padding = new Rect(padding);
            }
            bitmaps.add(bitmapDescriptor);
        }

        CollisionMarkerOption.Section tempSector = option.getSection();
        // A section is built only when its route points exist. The points are shared by reference,
        // while the start and end index arrays are copied.
        if (tempSector != null && tempSector.routePoints != null) {
            com.didi.hawaii.mapsdkv2.core.overlay.collisionmarker.GLCollisionMarkerOptions.RouteSection section =
                    new com.didi.hawaii.mapsdkv2.core.overlay.collisionmarker.GLCollisionMarkerOptions.RouteSection();
            section.routePoints = tempSector.routePoints;
            section.startNums = new int[tempSector.startNums.length];
            System.arraycopy(tempSector.startNums, 0, section.startNums, 0, tempSector.startNums.length);
            section.endNums = new int[tempSector.endNums.length];
            System.arraycopy(tempSector.endNums, 0, section.endNums, 0, tempSector.endNums.length);
            section.routeId = tempSector.routeID;
            // The count is taken from the number of end indices. For example, three end indices
            // give a count of 3.
            section.count = tempSector.endNums.length;
            markerOptions.setSection(section);
        }

        AnimationSetting setting = option.getAnimationSetting();
        if (setting != null) {
            MapVisibleChangeAnimateAttrs attrs = new MapVisibleChangeAnimateAttrs();
            attrs.setNeedAnimate(setting.needAnimation);
            // The duration is narrowed to int for the native attributes.
            attrs.setDuration((int) setting.duration);

            // Type code 0 maps to alpha and 1 to scale. Any other code falls back to alpha.
            switch (setting.type) {
                case 0:
                    attrs.setAnimationType(DiAnimationType.DiAlpha);
                    break;
                case 1:
                    attrs.setAnimationType(DiAnimationType.DiScale);
                    break;
                default:
                    attrs.setAnimationType(DiAnimationType.DiAlpha);
                    break;
            }

            // Interpolator codes 0 to 3 map to linear, decelerate, fast-out-slow and
            // linear-out-slow. Any other code falls back to linear.
            switch (setting.interpolatorType) {
                case 0:
                    attrs.setInterpolatorType(DiInterpolatorType.DiLinear);
                    break;
                case 1:
                    attrs.setInterpolatorType(DiInterpolatorType.DiDecelerate);
                    break;
                case 2:
                    attrs.setInterpolatorType(DiInterpolatorType.DiFastOutSlow);
                    break;
                case 3:
                    attrs.setInterpolatorType(DiInterpolatorType.DiLinearOutSlow);
                    break;
                default:
                    attrs.setInterpolatorType(DiInterpolatorType.DiLinear);
                    break;
            }

            markerOptions.setAnimateAttrs(attrs);
        }

        // When the option has no anchor bitmaps, an empty list is set.
        markerOptions.setAnchorBitmaps(bitmaps);

        return markerOptions;
    }
}
