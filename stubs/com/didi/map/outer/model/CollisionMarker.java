// Stand-in for the DiDi map SDK's collision marker (the renderer is not shipped): keeps its options
// so that they read back; its size is that of its first image.
package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;

import java.util.List;

public class CollisionMarker extends DMarker {

    private CollisionMarkerOption mOption;
    private DidiMap.f mClickListener;
    private DidiMap.OnCollisionMarkerClickListener mCollisionClickListener;

    public CollisionMarker(DidiMap map, CollisionMarkerOption option) {
        super("collision", map, option == null ? null : option.getPosition());
        setCollisionOption(option == null ? new CollisionMarkerOption(null) : option);
    }

    public CollisionMarkerOption getOptions() { return mOption; }

    public void setCollisionOption(CollisionMarkerOption option) {
        if (option == null) {
            return;
        }
        mOption = option;
        super.setPosition(option.getPosition());
        super.setVisible(option.isVisible());
        super.setClickable(option.isClickable());
        super.setAlpha(option.getAlpha());
        super.setZIndex((int) option.getZIndex());
    }

    @Override
    public void setPosition(LatLng position) {
        super.setPosition(position);
        mOption.position(position);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        mOption.visible(visible);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mOption.alpha(alpha);
    }

    @Override
    public void setZIndex(int zIndex) {
        super.setZIndex(zIndex);
        mOption.zIndex(zIndex);
    }

    public void setCollisionType(int type) { mOption.type(type); }
    public void setPriority(int priority) { mOption.priority(priority); }

    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchors) {
        mOption.getAnchorBitmaps().clear();
        if (anchors != null) {
            mOption.getAnchorBitmaps().addAll(anchors);
        }
    }

    private Bitmap firstBitmap(Context context) {
        List<AnchorBitmapDescriptor> anchors = mOption.getAnchorBitmaps();
        if (anchors.isEmpty() || anchors.get(0).getDescriptor() == null) {
            return null;
        }
        return anchors.get(0).getDescriptor().getBitmap(context);
    }

    public int getWidth(Context context) {
        Bitmap b = firstBitmap(context);
        return b == null ? 0 : b.getWidth();
    }

    public int getHeight(Context context) {
        Bitmap b = firstBitmap(context);
        return b == null ? 0 : b.getHeight();
    }

    public Rect getScreenRect() {
        List<AnchorBitmapDescriptor> anchors = mOption.getAnchorBitmaps();
        if (anchors.isEmpty()) {
            return screenRect(null, 0.5f, 0.5f);
        }
        AnchorBitmapDescriptor first = anchors.get(0);
        return screenRect(first.getDescriptor(), first.getAnchorX(), first.getAnchorY());
    }

    public void setOnClickListener(DidiMap.f listener) { mClickListener = listener; }
    public void setOnClickListener(DidiMap.OnCollisionMarkerClickListener listener) { mCollisionClickListener = listener; }
    public DidiMap.f getClickListener() { return mClickListener; }
    public DidiMap.OnCollisionMarkerClickListener getCollisionClickListener() { return mCollisionClickListener; }
}
