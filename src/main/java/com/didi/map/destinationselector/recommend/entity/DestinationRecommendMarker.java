/*
 * Shows a recommended destination pin on the map as a marker. The marker's icon comes from
 * inflating a left- or right-facing layout (image plus name) and drawing it into a bitmap. As a
 * Square, the pin gives a layout pass its screen box through getX, getY, getWidth and getHeight;
 * handler() queues a new side and apply() rebuilds only when that side differs from the one last
 * shown. showMarker must run first, since it sets the latlng and screenLocation that building,
 * getX and click handling read. Each build refreshes width, height and marginPercent from the
 * bitmap, and these drive both the anchor and the box.
 */
package com.didi.map.destinationselector.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.destinationselector.R;
import com.didi.sdk.map.mappoiselect.recommend.entity.DepartureSensingCircles;
import com.didi.sdk.map.mappoiselect.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.RpcPoi;

public class DestinationRecommendMarker implements Square, Map.OnMarkerClickListener {

    private final float BASE_MARGIN_LEFT = 4.0f;

    private OnRDMarkClickListener rdMarkClickListener;

    private boolean mInCenter;

    private boolean showCircles;

    private float density;

    private boolean onlySelShowName;

    private LatLng latlng;

    /**
     * Horizontal anchor fraction of the bitmap, chosen so the pin image rather than the whole
     * bitmap sits on the coordinate.
     */
    private float marginPercent = 0f;

    // 0 = marker to the left of the point, 1 = to the right
    private int direction;

    /**
     * Direction last rendered by showMarker or apply; apply compares it with direction to decide
     * whether a rebuild is needed.
     */
    private int prevDirection;
    /**
     * Zero keeps the image the layout already has; any other value is set as the image resource on
     * the next build.
     */
    private int markerIcon;

    protected Marker markerWrapper;

    private Map map;

    private Context context;

    private RpcPoi address;
    private String addressName;

    private DepartureSensingCircles mCircles;

    /**
     * Stays null until showMarker, and getX and getY report 0 until then.
     */
    private PointF screenLocation = null;

    /**
     * 图标宽高
     */
    private float width = 0f;

    private float height = 0f;

    private boolean clickEnable = true;

    /**
     * Both direction and prevDirection start at 1 (right), so apply does nothing until handler
     * sets a different side.
     */
    public DestinationRecommendMarker(Context context, Map map) {
        this.context = context;
        this.map = map;
        this.direction = 1;
        this.prevDirection = 1;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Without a map, the screen location is the origin. An existing marker is only moved, not
     * rebuilt, so a side change needs setDirection or apply. Ends by recording the current
     * direction as rendered.
     */
    public void showMarker(double lat, double lng) {
        latlng = new LatLng(lat, lng);
        if (map == null) {
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        if (markerWrapper == null) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        prevDirection = direction;
    }

    /**
     * Call after the camera moves so getX and getY match the current projection; does nothing
     * before showMarker.
     */
    public void updateScreenLocation() {
        if (latlng != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }

    /**
     * Replaces any persistent circles, so at most one set is held in mCircles.
     */
    public void showCircles(LatLng latlng) {
        if (latlng == null) {
            return;
        }

        removeCircles();

        mCircles = new DepartureSensingCircles(context, map);
        mCircles.show(latlng);
    }

    /**
     * These circles are not kept in mCircles, so removeCircles does not affect them.
     */
    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }

        DepartureSensingCircles circles = new DepartureSensingCircles(context,
                map,
                R.color.destination_mappoiselect_departure_sensing_circle, DepartureSensingCircles.TIME_TRANSIEN_PERIOD, 48);
        circles.showTransientCircles(latlng);
    }

    /**
     * Hides the circles only if they are showing, but always drops the reference so a later
     * showCircles starts fresh.
     */
    public void removeCircles() {
        if (mCircles != null && mCircles.isShow()) {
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
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        removeMarker();
        addMarker();
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    /**
     * Also detaches this object as the click listener and takes down the circles, so the pin
     * leaves nothing behind on the map.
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

    /**
     * Removes only the map marker; the click listener registration and any circles are left as
     * they are.
     */
    public void removeMarker_test() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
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

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi poiInfo) {
        this.address = poiInfo;
    }

    /**
     * Builds the icon bitmap, sets the anchor and z-index, adds the marker, and then shows or
     * removes circles according to showCircles. If the bitmap is null it returns early, leaving
     * markerWrapper null.
     */
    private void addMarker() {
        // In this mode only the right layout is ever inflated, so the anchor is not flipped for
        // direction. A label is shown only for POIs whose base info is marked is_recommend_absorb ==
        // 1.
        if (onlySelShowName) {
            View layout = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);
            ImageView markImg = (ImageView) layout.findViewById(R.id.recommend_departure_image);
            if (markerIcon != 0) {
                markImg.setImageResource(markerIcon);
            }
            TextView nameTV = (TextView) layout.findViewById(R.id.recommend_departure_name);
            if (address != null && address.isBaseInforNotEmpty() && address.base_info.is_recommend_absorb == 1) {
                editNameView(nameTV);
            } else {
                nameTV.setVisibility(View.GONE);
            }
            Bitmap icon = convertViewToBitmap(layout);
            if (icon == null) {
                return;
            }
            width = icon.getWidth();
            height = icon.getHeight();

            MarkerOptions options = new MarkerOptions();
            options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(icon));
            options.zIndex(ZIndexUtil.getZIndex(6));

            if (address != null && address.isBaseInforNotEmpty() && address.base_info.is_recommend_absorb == 1) {
                // markImg has been laid out by convertViewToBitmap, so its width is real. For
                // example, a 40 px image in a 200 px bitmap gives 40 / 2 / 200 = 0.1.
                marginPercent = 1.0f * markImg.getWidth() / 2 / width;
            } else {
                // With no label the bitmap is just the pin, so it is centred on the point.
                marginPercent = 1.0f * 0.5f;
            }

            options.anchor(marginPercent, 0.5f);

            if (map != null) {
                markerWrapper = map.addMarker("pin_recommend_marker", options);
                if (markerWrapper != null) {
                    markerWrapper.setOnMarkerClickListener(this);
                    markerWrapper.hideInfoWindow();
                }
            }

            if (showCircles) {
                showCircles(latlng);
            } else {
                removeCircles();
            }

            return;
        }
        View layout;
        // Direction 0 puts the label to the left of the pin; any other value uses the right-hand
        // layout.
        if (direction == 0) {
            layout = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_left, null);
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);
        }

        ImageView markImg = (ImageView) layout.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            markImg.setImageResource(markerIcon);
        }
        TextView nameTV = (TextView) layout.findViewById(R.id.recommend_departure_name);

        editNameView(nameTV);

        Bitmap icon = convertViewToBitmap(layout);

        if (icon == null) {
            return;
        }

        width = icon.getWidth();
        height = icon.getHeight();

        MarkerOptions options = new MarkerOptions();
        options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(icon));
        options.zIndex(ZIndexUtil.getZIndex(6));

        // Anchors on the centre of the pin image. With direction 0 the image sits at the right
        // end, so the fraction is mirrored, and 0.1 becomes 0.9.
        marginPercent = 1.0f * markImg.getWidth() / 2 / width;
        if (direction == 0) {
            marginPercent = 1 - marginPercent;
        }
        options.anchor(marginPercent, 0.5f);

        if (map != null) {
            markerWrapper = map.addMarker("pin_recommend_marker", options);

            if (markerWrapper != null) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }

        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }

    }

    /**
     * The rule call fills lines[0] with the number of lines; multi-line text is left-aligned and
     * single-line text is centred.
     */
    private void editNameView(TextView nameTV) {
        int[] lines = {0};
        String textAddress = RecommendMarkerTextRules.rule(addressName, lines);
        nameTV.setText(textAddress);
        if (lines[0] > 1) {
            nameTV.setGravity(Gravity.LEFT);
        } else {
            nameTV.setGravity(Gravity.CENTER);
        }
        // the name is hidden (but keeps its space) for English
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            // INVISIBLE rather than GONE keeps the label's space, so the bitmap size and anchor
            // stay the same as in other languages.
            nameTV.setVisibility(View.INVISIBLE);
        } else {
            nameTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新 Marker 图标
     *
     * @param isShow 是否显示文案
     */
    public void updateMarkerIcon(boolean isShow) {
        // Skips hidden or absent markers. It swaps the icon in place using the right-hand layout
        // whatever the direction, and the anchor is not mirrored for direction 0.
        if (markerWrapper == null || !markerWrapper.isVisible()) {
            return;
        }
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);

        ImageView markImg = (ImageView) layout.findViewById(R.id.recommend_departure_image);
        if (markerIcon != 0) {
            markImg.setImageResource(markerIcon);
        }
        TextView nameTV = (TextView) layout.findViewById(R.id.recommend_departure_name);
        if (isShow) {
            editNameView(nameTV);
        } else {
            nameTV.setVisibility(View.GONE);
        }

        Bitmap icon = convertViewToBitmap(layout);
        if (icon == null) {
            return;
        }
        width = icon.getWidth();
        height = icon.getHeight();

        // Same anchor rule as in addMarker: centre of the pin image when the label shows, bitmap
        // centre otherwise.
        if (isShow) {
            marginPercent = 1.0f * markImg.getWidth() / 2 / width;
        } else {
            marginPercent = 1.0f * 0.5f;
        }
        markerWrapper.setIcon(context, BitmapDescriptorFactory.fromBitmap(icon));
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

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, then lays it out at the
     * origin and returns its drawing cache. getDrawingCache can return null, and callers then skip
     * the marker.
     */
    private static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Takes effect on the next build or updateMarkerIcon call.
     */
    public void setMarkerIcon(int icon_id) {
        this.markerIcon = icon_id;
    }

    /**
     * Read by addMarker, so it affects only later builds.
     */
    public void setOnlySelShowName(boolean onlySelShowName) {
        this.onlySelShowName = onlySelShowName;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition == null) {
                return true;
            }
            LatLng mapCenter = cameraPosition.target;
            if (mapCenter != null) {
                if (Double.compare(mapCenter.latitude, latlng.latitude) == 0 && Double.compare(mapCenter.longitude, latlng.longitude) == 0) {
                    return true;
                } else {
                    if (rdMarkClickListener != null) {
                        rdMarkClickListener.onClick(this);
                    }
                    return true;
                }
            }
        }

        return true;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0.0f;
        }
        if (direction == 0) {
            return screenLocation.x - width;
        }

        return screenLocation.x;
    }

    @Override
    public double getY() {
        if (screenLocation == null) {
            return 0.0f;
        }
        return screenLocation.y;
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
        if (latlng != null) {
            return latlng.longitude;
        }
        return 0.0f;
    }

    public double getLatitude() {
        if (latlng != null) {
            return latlng.latitude;
        }
        return 0.0f;
    }

    @Override
    public void handler(int direction) {
        this.direction = direction;
    }

    @Override
    public void apply() {
        if (prevDirection == direction) {
            return;
        }
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    @Override
    public int compareTo(Square another) {
        if (this == another) {
            return 0;
        }

        if (another == null || !(another instanceof DestinationRecommendMarker)) {
            return 0;
        }

        return this.getX() > another.getX() ? 1 : -1;
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        mInCenter = inCenter;
    }

    /**
     * Read on the next addMarker, which shows or removes circles to match.
     */
    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }

    public boolean needShowCircles() {
        return this.showCircles;
    }


    /**
     * Receives the marker when a tap lands on a pin that is not already the camera target.
     */
    public interface OnRDMarkClickListener {
        void onClick(DestinationRecommendMarker marker);
    }
}
