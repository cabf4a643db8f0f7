/*
 * Builds GLMarkerOptions from MarkerOptions. It copies display flags, turns the icon descriptor
 * into a Texture and copies the optional extra settings. Position, anchor, rotation, scale,
 * offset, tag, collision type and level follow.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.map.outer.model.MarkerOptions;

public final class MarkerOptionAdapter {

    public com.didi.hawaii.mapsdkv2.core.overlay.marker.GLMarkerOptions convert(MarkerOptions p, MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.marker.GLMarkerOptions options = new com.didi.hawaii.mapsdkv2.core.overlay.marker.GLMarkerOptions();
        options.setAlpha(p.getAlpha());
        options.setVisible(p.isVisible());
        options.setZIndex(Integer.valueOf((int) p.getZIndex()));
        options.setAvoidAnnocation(p.isAvoidAnnocation());
        options.setClockwise(p.isClockwise());
        options.setClickable(p.isClickable());
        // A 3D marker is also sent as flat.
        options.setFlat(p.isFlat() || p.is3D());

        // The descriptor is rendered to a bitmap with the host's Android context. If no bitmap
        // results, the icon stays unset.
        Bitmap bitmap = p.getIcon().toBitmap(mapContext.getMapHost().getAndroidContext());
        if (bitmap != null) {
            options.setIcon(Texture.fromBitmap(mapContext.getMapHost().getResources(), bitmap));
        }
        // Extra options are optional. Without them, best-view inclusion and the info-window
        // z-index keep their defaults.
        if (p.getExtraOptions() != null) {
            options.setBestViewInclude(p.getExtraOptions().bestViewInclude);
            options.setInfoWindowZIndex(p.getExtraOptions().infoWindowZindex);
        }

        // Longitude comes first, then latitude.
        options.setPosition(p.getPosition().longitude, p.getPosition().latitude);
        options.setAnchor(p.getAnchorU(), p.getAnchorV());
        options.setRotateAngle(p.getRotateAngle());

        // Scale and offset are each applied only when present.
        PointF temp = p.getScaleXY();
        if (temp != null) {
            options.setScale(temp.x, temp.y);
        }
        temp = p.getOffset();
        if (temp != null) {
            options.setOffset(temp.x, temp.y);
        }

        options.setNoDistanceScale(p.isNoDistanceScale());

        options.setTag(p.getTag());
        options.setCollisionType(p.getCollisionType());

        options.setLevel(p.getLevel());

        return options;
    }
}
