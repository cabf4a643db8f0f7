/*
 * Draws one recommended point as a map marker whose bitmap is an inflated layout holding an icon
 * and a name label, placed to the left or right of the point. showMarker stores the point and its
 * screen position, then builds the marker on the first call or only moves it on later calls.
 * Through Square, handler records a pending direction and apply rebuilds the marker when that
 * direction differs from the one the bitmap was built for, while setDirection rebuilds at once.
 * getX, getY, getWidth and getHeight give the screen box used for that placement. Marker clicks
 * reach the listener unless the camera already targets this point, and persistent sensing circles
 * are redrawn or removed with each rebuild according to the showCircles flag.
 */
package com.didi.map.poiconfirm.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.recommend.entity.DepartureSensingCircles;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.R;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.RpcPoi;

public class RecommendMarker implements Square, Map.OnMarkerClickListener {

    private final float BASE_MARGIN_LEFT = 4;
    private Context context;
    protected Marker markerWrapper;
    private String addressName;
    private RpcPoi address;
    /**
     * 0 selects the left layout, so the label sits left of the point; any other value selects the
     * right layout.
     */
    private int direction;
    /**
     * Direction the current bitmap was built for; apply compares it with direction to decide
     * whether to rebuild.
     */
    private int prevDirection;
    private LatLng latlng;
    /**
     * Pixel position of latlng at the last showMarker or updateScreenLocation; null before
     * showMarker, so getX and getY return 0 until then.
     */
    private PointF screenLocation = null;
    private float density;
    /**
     * Size in pixels of the most recently built bitmap; 0 until a build succeeds.
     */
    private float width = 0, height = 0;
    private boolean clickEnable = true;
    /**
     * Horizontal anchor as a fraction of bitmap width, from 0 at the left edge to 1 at the right
     * edge.
     */
    private float marginPercent = 0;
    private OnRDMarkClickListener rdMarkClickListener;

    private int markerIcon;
    private boolean onlySelShowName;

    /**
     * Persistent circles; showCircles replaces them and removeCircles hides and drops them.
     */
    private DepartureSensingCircles mCircles;
    private boolean mInCenter;
    private boolean showCircles = false;
    private Map map;

    public interface OnRDMarkClickListener {
        void onClick(RecommendMarker recommendMarker);
    }

    public RecommendMarker(Context context, Map map) {
        super();
        this.context = context;
        this.map = map;
        direction = 1;
        prevDirection = 1;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void showMarker(double latitude, double longitude) {
        latlng = new LatLng(latitude, longitude);
        if (map == null) {
            // Without a map the point is kept at screen position (0,0), and addMarker adds nothing
            // to the map.
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        if (markerWrapper == null) {
            // Only the first call builds a bitmap; later calls move the existing marker and keep
            // its bitmap and anchor.
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        // The marker now matches the current direction, so a following apply does nothing until
        // handler changes it.
        prevDirection = direction;
    }

    public void updateScreenLocation() {
        if (latlng != null && map != null) {
            // Without a map the screen location is left as it is.
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }

    /**
     * 显示感应圈，如果已显示，则去除后重绘
     */
    public void showCircles(LatLng latlng) {
        if (latlng == null) {
            return;
        }
        // Hiding any earlier set first keeps at most one persistent circle set per marker.
        removeCircles();

        mCircles = new DepartureSensingCircles(context, map);
        mCircles.show(latlng);
    }

    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }
        // These circles are not stored, so removeCircles does not reach them.
        DepartureSensingCircles circles = new DepartureSensingCircles(context, map, R.color.poi_confirm_drop_off_sensing_circle,
                DepartureSensingCircles.TIME_TRANSIEN_PERIOD, 48f);
        circles.showTransientCircles(latlng);
    }

    /**
     * 去除感应圈
     */
    public void removeCircles() {
        if (mCircles != null) {
            if (mCircles.isShow()) {
                mCircles.hide();
            }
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
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            removeMarker();
            addMarker();
        }
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    /**
     * Also removes persistent circles, but the showCircles flag is kept, so the next addMarker
     * draws them again.
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper.getOnMarkerClickListener();
            markerWrapper.setOnMarkerClickListener(null);
            markerWrapper = null;
        }
        removeCircles();
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * Builds the bitmap from the current direction, name, icon and onlySelShowName mode, then adds
     * it as a hidden marker that setVisible(true) must show.
     */
    private void addMarker() {
        View view;
        if (onlySelShowName) {
            // In this mode the right layout is used whatever the direction.
            view = LayoutInflater.from(context).inflate(R.layout.poi_confirm_recommend_right, null);
        } else {
            boolean isLeft = (direction == 0);
            int layoutResId = isLeft ? R.layout.poi_confirm_recommend_left : R.layout.poi_confirm_recommend_right;
            view = LayoutInflater.from(context).inflate(layoutResId, null);
        }

        ImageView markImg = (ImageView) view.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            markImg.setImageResource(markerIcon);
        }

        TextView nameTV = (TextView) view.findViewById(R.id.recommend_departure_name);
        if (onlySelShowName) {
            // The name is shown only when the POI base info has is_recommend_absorb equal to 1;
            // otherwise the label is GONE and takes no space in the bitmap.
            if (address != null && address.isBaseInforNotEmpty() && address.base_info.is_recommend_absorb == 1) {
                editNameView(nameTV);
            } else {
                nameTV.setVisibility(View.GONE);
            }
        } else {
            editNameView(nameTV);
        }

        // On a null bitmap, markerWrapper stays null, width and height keep their previous values,
        // and the circle step is skipped.
        Bitmap bitmap = PoiConfirmCommonUtil.convertViewToBitmap(view);

        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions markerOptions = new MarkerOptions();
        // Added hidden; setVisible makes it appear.
        markerOptions.visible(false);
        markerOptions.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        //设置深度
        markerOptions.zIndex(PoiConfirmCommonUtil.getZIndex(6));
        if (onlySelShowName) {
            if (address != null && address.isBaseInforNotEmpty() && address.base_info.is_recommend_absorb == 1) {
                // The anchor x is half the icon width as a fraction of the whole bitmap, so the
                // map point sits under the icon centre. With a 40 px icon in a 200 px bitmap the
                // anchor is 20 / 200 = 0.1. This mode always uses the right layout, so the anchor
                // is not mirrored.
                float defaultOffsetX = 1f * markImg.getWidth() / 2;
                marginPercent = defaultOffsetX / width;
            } else {
                // With only the icon in the bitmap, 0.5 puts the icon centre on the point.
                marginPercent = 0.5f;
            }
        } else {
            // Same rule as above: a 40 px icon in a 200 px bitmap gives 0.1 for the right layout.
            float defaultOffsetX = 1f * markImg.getWidth() / 2;
            marginPercent = defaultOffsetX / width;
            // The left layout puts the icon at the right end, so the anchor is mirrored, for
            // example 1 - 0.1 = 0.9.
            if (direction == 0) {
                marginPercent = 1f - marginPercent;
            }
        }

        // A vertical anchor of 0.5 puts the middle of the bitmap height on the point.
        markerOptions.anchor(marginPercent, 0.5f);
        if (map != null) {
            // If the map returns no marker, isShowMarker stays false and no click listener is set.
            markerWrapper = map.addMarker("pin_recommend_marker", markerOptions);
            if (markerWrapper != null) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }

        // Each rebuild reapplies the stored circle choice at the marker point.
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }

    private void editNameView(TextView nameTV) {
        int lineNUm[] = {0};
        // rule reports the line count through the one-element array; multi-line names are
        // left-aligned and single lines centred.
        nameTV.setText(PoiConfirmCommonUtil.rule(addressName, lineNUm));
        if (lineNUm[0] > 1) {
            nameTV.setGravity(Gravity.LEFT);
        } else {
            nameTV.setGravity(Gravity.CENTER);
        }
        // Only the exact tag "en-US" hides the name; other English tags keep it visible.
        boolean isEn = LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US");
        //英文环境下隐藏名称，但保留其占位
        if (isEn) {
            nameTV.setVisibility(View.INVISIBLE);
        } else {
            nameTV.setVisibility(View.VISIBLE);
        }
    }

    public void updateMarkerIcon(boolean isShow) {
        // Only a visible marker is redrawn; a hidden or missing one keeps its old bitmap.
        if (markerWrapper == null || !markerWrapper.isVisible()) {
            return;
        }

        // Always the right layout, so the anchor is never mirrored here, even when direction is 0.
        View view = LayoutInflater.from(context).inflate(R.layout.poi_confirm_recommend_right, null);

        ImageView markImg = (ImageView) view.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            markImg.setImageResource(markerIcon);
        }
        TextView nameTV = (TextView) view.findViewById(R.id.recommend_departure_name);
        if (isShow) {
            editNameView(nameTV);
        } else {
            nameTV.setVisibility(View.GONE);
        }

        Bitmap bitmap = PoiConfirmCommonUtil.convertViewToBitmap(view);

        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Same anchor rule as the only-selected mode of addMarker, chosen here by isShow instead
        // of the absorb flag.
        if (isShow) {
            float defaultOffsetX = 1f * markImg.getWidth() / 2;
            marginPercent = defaultOffsetX / width;
        } else {
            marginPercent = 0.5f;
        }

        markerWrapper.setIcon(context, BitmapDescriptorFactory.fromBitmap(bitmap));
        markerWrapper.setAnchor(marginPercent, 0.5f);
    }

    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setMarkerIcon(int markerIcon) {
        this.markerIcon = markerIcon;
    }

    public void setOnlySelShowName(boolean onlySelShowName) {
        this.onlySelShowName = onlySelShowName;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            if (position != null) {
                LatLng camera = position.target;
                if (camera != null) {

                    // Exact double comparison; a click on a marker already at the camera target is
                    // consumed without notifying the listener.
                    boolean isTheSame = (Double.compare(camera.latitude, latlng.latitude) == 0
                            && Double.compare(camera.longitude, latlng.longitude) == 0);

                    if (isTheSame) {
                        return true;
                    }

                    if (rdMarkClickListener != null) {
                        rdMarkClickListener.onClick(this);
                    }
                }
            }
        }
        // Returns true on every path, including when there is no map or listener.
        return true;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        }
        // For the left layout x is reduced by the full bitmap width, for example 500 - 200 = 300;
        // the right layout reports x itself.
        if (direction == 0) {
            return screenLocation.x - width;
        }
        return screenLocation.x;
    }

    @Override
    public double getY() {
        // The point itself, not the top of the bitmap.
        return screenLocation == null ? 0 : screenLocation.y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public double getLongitude() {
        return latlng != null ? latlng.longitude : 0;
    }

    public double getLatitude() {
        return latlng != null ? latlng.latitude : 0;
    }

    @Override
    public void handler(int direction) {
        // Only records the direction; nothing is redrawn until apply.
        this.direction = direction;
    }

    @Override
    public void apply() {
        // Rebuilds only when the pending direction differs from the built one, then records it so
        // repeated apply calls do nothing.
        if (prevDirection != direction) {
            removeMarker();
            addMarker();
            prevDirection = direction;
        }
    }

    @Override
    public int compareTo(Square another) {
        // Self, null and non-RecommendMarker arguments all compare as equal.
        if (this == another || another == null) {
            return 0;
        }

        if (!(another instanceof RecommendMarker)) {
            return 0;
        }

        // Orders by getX, so markers with the left layout sort by their shifted x.
        return getX() > another.getX() ? 1 : -1;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean mInCenter) {
        this.mInCenter = mInCenter;
    }

    public void setShowCircles(boolean isShow) {
        showCircles = isShow;
    }

    public boolean needShowCircles() {
        return showCircles;
    }

    /**
     * Needed after each build, since addMarker always adds the marker hidden.
     */
    public void setVisible(boolean isVisble) {
        if (markerWrapper != null) {
            markerWrapper.setVisible(isVisble);
        }
    }

    public boolean isVisible() {
        return markerWrapper != null && markerWrapper.isVisible();
    }
}
