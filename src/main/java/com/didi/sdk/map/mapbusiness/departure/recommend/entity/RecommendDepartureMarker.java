/*
 * Shows one recommended departure point as a map marker whose icon is a text layout, rendered to a
 * bitmap, in a left or right variant chosen by `direction`. `showMarker` places the point,
 * `addMarker` builds the icon and anchor, and `removeMarker` takes it off the map. As a `Square`,
 * the marker reports its on-screen box: `getX`/`getY` come from the projected `screenLocation`,
 * and `getWidth`/`getHeight` come from the last built bitmap. An arranger can stage a new side
 * with `handler` and rebuild with `apply`, while `setDirection` rebuilds at once. Clicks are
 * passed to `OnRDMarkClickListener` and tracked, and optional sensing circles follow each rebuild.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.didimapbusiness.R;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mappoiselect.recommend.entity.DepartureSensingCircles;
import com.didi.sdk.map.mappoiselect.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;

/**
 * 需要动态更新的marker
 */
public class RecommendDepartureMarker implements Square, Map.OnMarkerClickListener  {

    /**
     * Gap, in dp, between the point and the icon's near edge; it is scaled by `density` when the
     * anchor is computed.
     */
    private final float BASE_MARGIN_LEFT = 4;

    private Context context;

    private Map map;

    private boolean mInCenter;

    private LatLng latlng;

    /**
     * Projected pixel position of `latlng`; while null, `getX` and `getY` report 0.
     */
    private PointF screenLocation = null;

    protected Marker markerWrapper;

    private OnRDMarkClickListener rdMarkClickListener;
    private DepartureSensingCircles mCircles;
    private DepartureParam businessContext;
    private String addressName;
    private Address address;

    /**
     * 0: 左侧, 1: 右侧
     */
    private int direction;
    /**
     * Direction the current icon was built with; `apply` compares against it to decide whether a
     * rebuild is needed.
     */
    private int prevDirection;
    /**
     * Icon bitmap size in pixels, set by `addMarker`; stays 0 until a bitmap has been built.
     */
    private float width = 0;
    private float height = 0;
    private float density;
    private boolean clickEnable = true;
    private float marginPercent = 0;

    // 控制是否显示sensing circle
    private boolean showCircles = false;

    /**
     * Holds the application context rather than the caller's context, and starts with the
     * right-hand layout (1).
     */
    public RecommendDepartureMarker(DepartureParam param) {
        this.businessContext = param;
        this.context = param.getContext().getApplicationContext();
        this.map = param.getMap();
        direction = 1;
        prevDirection = 1;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 创建并展示Marker
     */
    public void showMarker(double lat, double lng) {
        this.latlng = new LatLng(lat, lng);
        // Without a map there is no projection, so the screen position falls back to (0,0).
        if (null == map) {
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        // Only the first call builds the icon; later calls just move the existing marker, so its
        // text and side stay as they were built.
        if (null == markerWrapper) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        // Marks the current direction as applied so that a following `apply` does not rebuild.
        prevDirection = direction;

        // Exposure is tracked on every call, including calls that only move the marker.
        DepartureTrack.trackShowRecommend(getAddress()); // 曝光
    }

    /**
     * Call after the camera moves, since `getX`/`getY` read the cached projection and do not
     * recompute it.
     */
    public void updateScreenLocation() {
        if (latlng != null && map != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }

    public void showCircles(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // Only one persistent circle set is kept; any earlier one is hidden before the new one is
        // shown.
        removeCircles();
        mCircles = new DepartureSensingCircles(context, businessContext.getMap());
        mCircles.show(latLng);
    }

    /*
     * 临时的光圈, 使用倒计时进行隐藏.
     */
    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }

        // The transient circles are not stored in `mCircles`, so `removeCircles` and
        // `removeMarker` do not affect them.
        DepartureSensingCircles circles = new DepartureSensingCircles(context,businessContext.getMap(),
                R.color.mapbusiness_departure_sensing_circle, DepartureSensingCircles.TIME_TRANSIEN_PERIOD, 48);
        circles.showTransientCircles(latlng);
    }


    public void removeCircles() {
        if(mCircles != null && mCircles.isShow()) {
            mCircles.hide();
        }
        mCircles = null;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener rdMarkClickListener) {
        this.rdMarkClickListener = rdMarkClickListener;
    }

    @Override
    public int getDirection() {
        return this.direction;
    }

    @Override
    public void setDirection(int direction) {
        // Rebuilds immediately, unlike `handler`, which only records the new side; an unchanged
        // value does nothing.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        removeMarker();
        addMarker();
    }

    public Marker getMarkerWrapper() {
        return this.markerWrapper;
    }


    /**
     * Also hides the persistent sensing circles.
     */
    public void removeMarker() {
        if (this.markerWrapper != null) {
            if (businessContext != null && businessContext.getMap() != null) {
                businessContext.getMap().remove(markerWrapper);
            }
            markerWrapper = null;
        }
        removeCircles();
    }

    /**
     * 移除Marker, 不移除sensing circle
     */
    public void removeMarker_test() {
        if (this.markerWrapper != null) {
            if (businessContext != null && businessContext.getMap() != null) {
                businessContext.getMap().remove(markerWrapper);
            }
            markerWrapper = null;
        }
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    private void addMarker() {
        // True selects the left layout, where the icon extends to the left of the point.
        boolean direction = (this.direction == 0) ? true : false;
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(direction ? R.layout.mapbusiness_v_recommend_departure_left :
                R.layout.mapbusiness_v_recommend_departure_right, null);
        TextView nameTV = view.findViewById(R.id.recommend_departure_name);
        ImageView iconView = view.findViewById(R.id.recommend_departure_image);

        Bitmap icon = null;
        // One-element out-parameter that `RecommendMarkerTextRules.rule` fills with the number of
        // text lines.
        int lines[] = new int[1];
        lines[0] = 0;

        nameTV.setText(RecommendMarkerTextRules.rule(addressName, lines));

        // 多行时左对齐，单行居中
        if (lines != null && lines[0] > 1) {
            nameTV.setGravity(Gravity.LEFT);
        } else {
            nameTV.setGravity(Gravity.CENTER);
        }

        icon = convertViewToBitmap(view);

        // With no bitmap, no marker is added and the circle step below is skipped.
        if (icon == null) {
            return;
        }
        width = icon.getWidth();
        height = icon.getHeight();

        MarkerOptions markerOpt = new MarkerOptions().//
                position(latlng).//
                icon(BitmapDescriptorFactory.fromBitmap(icon));
        markerOpt.zIndex(ZIndexUtil.getZIndex(6));

        // The anchor is a fraction of the icon size. For example, with density 3, a width of 120
        // and a height of 60, the x anchor is 4·3/120 = 0.1, becoming 0.9 on the left layout, and
        // the y anchor is 7.2·3/60 = 0.36.
        marginPercent = BASE_MARGIN_LEFT * density / width;
        float marginTop = density * 7.2f / height;
        marginPercent = direction ? 1 - marginPercent : marginPercent;
        markerOpt.anchor(marginPercent, marginTop);

        // Without a map no marker exists, so `isShowMarker` stays false.
        if (map != null) {
            markerWrapper = map.addMarker(markerOpt);
            if (markerWrapper != null && markerWrapper != null) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }

        // Each rebuild re-applies the `showCircles` flag, adding or removing the circles at the
        // point.
        if(showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    public boolean isShowMarker() {
        return this.markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its wrap-content size, then returns the
     * view's drawing cache as the icon.
     */
    private static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            if (position != null && position.target != null) {
                // A click on a marker that is already exactly at the camera target is consumed
                // without notifying the listener or tracking.
                if (Double.compare(position.target.latitude, latlng.latitude) == 0
                        && Double.compare(position.target.longitude, latlng.longitude) == 0) {
                    return true;
                }

                if (rdMarkClickListener != null) {
                    rdMarkClickListener.onClick(this);
                }

                // 推荐点点击
                DepartureTrack.trackRecommendClick(getAddress());
            }
        }

        // The click is always reported as handled, including when there is no map.
        return true;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        }
        // A left-facing icon lies left of the point, so its left edge is x minus width; for
        // example, x = 500 and width = 120 give 380.
        return (direction == 0) ? (screenLocation.x - width) :
                screenLocation.x;
    }

    @Override
    public double getY() {
        return (screenLocation == null) ? 0 : screenLocation.y;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    /**
     * 获取Marker的位置
     */
    public double getLongitude() {
        return (latlng != null) ? latlng.longitude : 0;
    }

    /**
     * 获取Marker的位置
     */
    public double getLatitude() {
        return (latlng != null) ? latlng.latitude : 0;
    }

    /**
     * Only records the side; the marker is rebuilt when `apply` is later called.
     */
    @Override
    public void handler(int dir) {
        this.direction = dir;
    }

    @Override
    public void apply() {
        // Rebuilds only if `handler` changed the direction since the last build, then records the
        // new direction as applied.
        if (prevDirection == direction) {
            return;
        }
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    @Override
    public int compareTo(Square another) {
        // Markers are ordered by left edge `getX`, ascending; non-marker squares compare as 0, and
        // equal x values give -1.
        if (this == another || another == null) {
            return 0;
        }

        if (!(another instanceof RecommendDepartureMarker)) {
            return 0;
        }

        if (this.getX() > (another.getX())) {
            return 1;
        } else {
            return -1;
        }
    }

    public boolean isInCenter() {
        return this.mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        this.mInCenter = inCenter;
    }

    public interface OnRDMarkClickListener {
        void onClick(RecommendDepartureMarker recommendDepartureMarker);
    }

    /**
     * Takes effect on the next `addMarker`, for example through `setDirection` or `apply`.
     */
    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }
}
