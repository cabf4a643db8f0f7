/*
 * Shows a recommended pickup point on the map as a bubble marker that faces left or right. The
 * bubble is a layout inflated, turned into a bitmap and anchored so its tip sits on the
 * coordinate. showMarker stores the coordinate and screen position, then adds the marker or moves
 * it. A direction change rebuilds the marker, either at once through setDirection or through
 * handler followed by apply. Screen position and bitmap size back the Square getters and
 * compareTo, which order markers by getX. Optional sensing circles are redrawn on each rebuild,
 * and clicks go to the listener unless the camera is already centred on the point.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.sdk.poibase.model.RpcPoi;

/**
 * Recommend departure marker. Manage marker about recommend departure logic.
 */
public class RecommendDepartureMarker implements Square, Map.OnMarkerClickListener {
    
    /**
     * Tag passed to map.addMarker for every marker this class creates.
     */
    private static final String RECOMMEND_MARKER_TAG = "recommend_marker_tag";
    
    protected Context context;
    protected Map map;
    protected LatLng latlng;
    protected RpcPoi address;
    protected String addressName;
    
    // 标记是否是推荐点
    protected boolean isRecommendMarker;
    // marker在屏幕左侧还是右侧
    //[0左，1右]
    protected int direction;
    // 之前在屏幕左侧还是右侧
    protected int prevDirection;
    protected boolean mInCenter;
    protected DepartureSensingCircles mCircles;
    private OnRDMarkClickListener rdMarkClickListener;
    protected float density;
    /**
     * Converted to pixels with density in addMarker and then divided by the bitmap width to get
     * the horizontal anchor.
     */
    protected final float BASE_MARGIN_LEFT = 4; // 背景的左边距dp

    /**
     * Starts as a right-facing recommend marker with prevDirection equal to direction, so apply
     * does nothing until handler changes it. The context must be non-null because density is read
     * here.
     */
    public RecommendDepartureMarker(Context context, Map map) {
        super();
        this.context = context;
        this.map = map;
        this.isRecommendMarker = true;
        this.direction = 1;
        this.prevDirection = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    protected Marker markerWrapper;
    /**
     * Stays null until showMarker runs, and getX and getY return 0 until then.
     */
    protected PointF screenLocation = null;
    /**
     * Set from the bitmap in addMarker; if bitmap conversion fails they keep their earlier values,
     * which start at 0.
     */
    protected float width = 0f;
    protected float height = 0f;
    protected boolean clickEnable = true;
    
    // anchor的横向比例
    protected float marginPercent = 0;
    /**
     * Read on each addMarker to decide whether circles are redrawn or removed.
     */
    protected boolean showCircles = false;
    
    /**
     * With no map the screen location is the origin. The current direction is used as is, and
     * prevDirection is synced so that a following apply does not rebuild. A show event is tracked
     * on every call, including moves.
     */
    public void showMarker(double lat, double lng) {
        latlng = new LatLng(lat, lng);
        if (map == null) {
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        if (null == markerWrapper) {
            addMarker();
        } else {
            markerWrapper.setPosition(latlng);
        }
        prevDirection = direction;
        DepartureTrack.trackShowRecommend(getAddress());
    }
    
    /**
     * 更新屏幕坐标
     */
    public void updateScreenLocation() {
        // Does nothing before a coordinate is set; call it after the camera moves so getX and getY
        // match the current projection.
        if (latlng != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }
    
    public void showCircles(LatLng latLng) {
        if (latLng == null) return;
        // Any earlier circles are hidden first, so only one set is tracked in mCircles.
        removeCircles();
        mCircles = new DepartureSensingCircles(context, map);
        mCircles.show(latLng);
    }
    
    public void showTransientCircles() {
        if (latlng == null) return;
        // These circles are kept only in a local, so removeCircles never touches them.
        DepartureSensingCircles circles = new DepartureSensingCircles(context, map, R.color.mappoiselect_departure_sensing_circle, DepartureSensingCircles.TIME_TRANSIEN_PERIOD, 48f);
        circles.showTransientCircles(latlng);
    }
    
    public void removeCircles() {
        if (mCircles != null && mCircles.isShow()) {
            mCircles.hide();
        }
        // The reference is cleared even when the circles were not showing.
        mCircles = null;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener listener) {
        this.rdMarkClickListener = listener;
    }
    
    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }
    
    public interface OnRDMarkClickListener {
        public void onClick(RecommendDepartureMarker marker);
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        // No-op for the same value; otherwise the marker is rebuilt because layout and anchor
        // depend on direction. prevDirection is not updated here.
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
     * Also removes circles, whereas removeMarker_test below removes only the marker.
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (map != null) {
                map.remove(markerWrapper);
            }
            markerWrapper = null;
        }
        removeCircles();
    }
    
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

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * Builds a fresh marker from direction, addressName and the showCircles flag; callers remove
     * any old marker first.
     */
    protected void addMarker() {
        boolean isLeft = false;
        if (direction == 0) {
            isLeft = true;
        }
        
        int layoutid = isLeft ? R.layout.mappoiselect_v_recommend_departure_left
                : R.layout.mappoiselect_v_recommend_departure_right;
        View layout = LayoutInflater.from(context).inflate(layoutid, null);
        ImageView requireSituationOutSideImage = (ImageView) layout.findViewById(R.id.recommend_departure_image);
        TextView requireSituationOutSideName = (TextView) layout.findViewById(R.id.recommend_departure_name);
        // With the fold strategy, a null result from breakLine gives empty text and a single
        // element gives a fixed 94dp width. With two elements, a second value of "y" keeps the
        // text on one line without the fixed width.
        if (DepartureApollo.roamRecommendTitleFoldStrategy()) {
            String[] strs = RecommendMarkerTextRules.breakLine(addressName);
            if (strs == null) {
                requireSituationOutSideName.setText("");
            } else if (strs.length == 1) {//只显示一行
                requireSituationOutSideName.setWidth((DimenUtil.dip2px(requireSituationOutSideName.getContext(), 94)));
                requireSituationOutSideName.setText(strs[0]);
                requireSituationOutSideName.setGravity(Gravity.LEFT);
            } else {
                String state = strs[1];
                if (state.equals("y")) {//换成一行展示
                    requireSituationOutSideName.setText(strs[0]);
                } else {//展示两行
                    requireSituationOutSideName.setWidth((DimenUtil.dip2px(requireSituationOutSideName.getContext(), 94)));
                    requireSituationOutSideName.setText(strs[0]);
                }
                requireSituationOutSideName.setGravity(Gravity.LEFT);
            }
        } else {
            // One-element array used as an out-parameter by rule; a value above 1 means the name
            // spans several lines, so it is left-aligned.
            int[] state = {0};
            String name = RecommendMarkerTextRules.rule(addressName, state);
            requireSituationOutSideName.setText(name);
            if (state[0] > 1) {//多行
                requireSituationOutSideName.setGravity(Gravity.LEFT);
            } else {
                requireSituationOutSideName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
        }
        // INVISIBLE rather than GONE keeps the text's space, so the bitmap size and anchor stay
        // the same.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            requireSituationOutSideName.setVisibility(View.INVISIBLE);
        } else {
            requireSituationOutSideName.setVisibility(View.VISIBLE);
        }
        
        Bitmap bitmap = DepartureUtil.convertViewToBitmap(layout);
        // On failure no marker is added and markerWrapper keeps its earlier value.
        if (bitmap == null) return;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        
        MarkerOptions markerOptions = new MarkerOptions();
        if (DepartureApollo.isSetDepartureInvisible()) {
            markerOptions.visible(false);
        }
        markerOptions.position(latlng)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor values are fractions of the bitmap. With density 3 and width 300, 4*3/300 = 0.04,
        // which becomes 0.96 for a left-facing bubble. With height 120, bottomPercent = 3*7.2/120
        // = 0.18.
        marginPercent = BASE_MARGIN_LEFT * density / width;
        float bottomPercent = density * 7.2f / height;
        // on the left side the horizontal anchor is measured from the right edge
        if (direction == 0) {
            marginPercent = 1 - marginPercent;
        }
        markerOptions.anchor(marginPercent, bottomPercent);

        if (map != null) {
            // The marker is only created when a map exists; clicks are routed back to
            // onMarkerClick here.
            markerWrapper = map.addMarker(RECOMMEND_MARKER_TAG, markerOptions);
            if (null != markerWrapper) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }
        // The circles follow the flag on every rebuild, including direction changes.
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }
    }
    
    public boolean isShowMarker() {
        return markerWrapper != null;
    }
    
    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean flag) {
        clickEnable = flag;
    }
    
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map == null) {
            return true;
        }
        CameraPosition camera = map.getCameraPosition();
        if (camera == null || camera.target == null) {
            return true;
        }
        LatLng target = camera.target;
        if (Double.compare(target.latitude, latlng.latitude) == 0 
                && Double.compare(target.longitude, latlng.longitude) == 0) {
            return true;
        }
        if (rdMarkClickListener != null) {
            rdMarkClickListener.onClick(RecommendDepartureMarker.this);
        }
        DepartureTrack.trackRecommendClick(getAddress());
        return true;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0.0f;
        } else {
            // A left-facing bubble extends left of the point, so its left edge is x minus width;
            // for example, 500 - 300 gives 200.
            if (direction == 0) {
                return screenLocation.x - width;
            } else {
                return screenLocation.x;
            }
        }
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
    
    /**
     * @return 建议上车点的经度
     */
    public double getLongitude() {
        if (null != latlng) {
            return latlng.longitude;
        }
        return 0D;
    }

    /**
     * @return 建议上车点的纬度
     */
    public double getLatitude() {
        if (null != latlng) {
            return latlng.latitude;
        }
        return 0D;
    }

    @Override
    public void handler(int dir) {
        // Only records the new direction; apply then rebuilds when it differs from prevDirection,
        // so call handler before apply.
        direction = dir;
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
        // Returns 0 for itself, null, or other Square types. Two distinct markers with equal getX
        // give -1, never 0.
        if (this == another || another == null) {
            return 0;
        }
        if (another instanceof RecommendDepartureMarker) {
            return this.getX() > another.getX() ? 1 : -1;
        }
        return 0;
    }
    
    public boolean isInCenter() {
        return mInCenter;
    }
    
    public void setInCenter(boolean inCenter) {
        mInCenter = inCenter;
    }
    
    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }
    
    public boolean needShowCircles() {
        return showCircles;
    }

    /**
     * No-op when no marker exists; addMarker may already have created it hidden.
     */
    public void setVisible(boolean isVisble) {
        if (markerWrapper != null) {
            markerWrapper.setVisible(isVisble);
        }
    }
    
    public Rect getMarkerScreenRect() {
        // Returns null when no marker is on the map.
        if (markerWrapper != null) {
            return markerWrapper.getScreenRect();
        }
        return null;
    }

}
