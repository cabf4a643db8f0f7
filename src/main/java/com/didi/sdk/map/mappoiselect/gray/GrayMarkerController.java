/*
 * Places a two-part gray marker on the map and reveals it, for the first address in the store's
 * non-recommended list. The two parts are an icon anchored at its bottom center and a text tip
 * anchored at its bottom-left, both at the same point. addOrRemoveGrayMarker first clears any
 * earlier pair by tag and then adds both markers hidden. setMarkerVisibleWithAnimation later shows
 * the icon with a 400 ms grow animation and reveals the tip only when that animation ends.
 * Parking-line requests, removals and the marker-shown state go to an optional
 * DepartureParkingCallBack, and each call is skipped while it is null.
 */
package com.didi.sdk.map.mappoiselect.gray;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class GrayMarkerController {
    /**
     * Both markers share this tag, so removeAllelement can drop the pair with one group removal.
     */
    private static final String MARKER_TAG = "GrayMarker";
    private final String TAG = GrayMarkerController.class.getSimpleName();

    private Map map;
    private Marker parkingImgMarker;
    private Marker parkingTipMarker;
    private Handler mHandler;
    private Context context;
    public DepartureParkingCallBack mDepartureParkingCallBack;

    public GrayMarkerController(IDepartureParamModel DepartureParamModel) {
        // The application context is kept and used later to decode the icon resource and inflate
        // the tip layout.
        this.context = DepartureParamModel.getContext().getApplicationContext();
        this.map = DepartureParamModel.getMap();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setDepartureParkingCallBack(DepartureParkingCallBack departureParkingCallBack) {
        this.mDepartureParkingCallBack = departureParkingCallBack;
    }

    /**
     * Hands the request to the callback; with no callback set, the request is dropped.
     */
    public void requestParkingLine(RpcPoi adsorptionAddr) {
        if (mDepartureParkingCallBack != null) {
            mDepartureParkingCallBack.onGetParkingLine(adsorptionAddr);
        }
    }

    public void removeParkingLine() {
        if (mDepartureParkingCallBack != null) {
            mDepartureParkingCallBack.onRemoveParkingLine();
        }
    }
    /**
     * 吸附后灰色marker（吸附点为起点）
     */
    public void addOrRemoveGrayMarker() {
        List<RpcPoi> grayAddresses = DepartureLocationStore.getInstance().getNonRecommendAddressList();
        // Old markers are removed before the list is checked, so an empty list or a null or
        // incomplete first entry leaves no gray marker on the map. Only the first entry is ever
        // drawn.
        removeAllelement();
        if (CollectionUtil.isEmpty(grayAddresses)) {
            return;
        }
        RpcPoi address = grayAddresses.get(0);
        if (address == null || !address.isBaseInforNotEmpty()) {
            return;
        }
        LatLng latlng = new LatLng(address.base_info.lat, address.base_info.lng);
        addImgMarker(latlng);
        addTvMarker(latlng);
    }

    private void addImgMarker(LatLng latlng) {
        MarkerOptions options = new MarkerOptions();
        // The marker is added hidden, and setMarkerVisibleWithAnimation is what makes it appear.
        options.visible(false);// 先看不见
        options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.map_poi_select_parking_marker_icon)));
        options.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor (0.5, 1) puts the bottom center of the icon on the point.
        options.anchor(0.5f, 1);
        if (map != null) {
            parkingImgMarker = map.addMarker(MARKER_TAG, options);
        }
    }

    private void addTvMarker(LatLng latlng) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.mappoiselect_v_gray_poi_layout, null);
        // If the inflated layout cannot be turned into a bitmap, no tip marker is added and the
        // icon later shows alone.
        Bitmap bitmap = DepartureUtil.convertViewToBitmap(rootView);
        if (null == bitmap) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.visible(false);// 先看不见
        options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor (0, 1) puts the tip's bottom-left corner on the point, so the text extends to the
        // right of the icon's center line.
        options.anchor(0, 1);
        if (map != null) {
            parkingTipMarker = map.addMarker(MARKER_TAG, options);
        }
    }

    /**
     * 显示灰色图标
     */
    public void setMarkerVisibleWithAnimation() {
        // This runs once per added pair. After the first call the icon is visible, so later calls
        // do nothing until the markers are rebuilt.
        if (parkingImgMarker != null && !parkingImgMarker.isVisible()) {
            // 第一步显示图片
            parkingImgMarker.setVisible(true);
            parkingImgMarker.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    // 第二步显示文字
                    if (parkingTipMarker != null) {
                        // The tip appears only after the icon has finished growing, so the text
                        // never shows before its pin.
                        parkingTipMarker.setVisible(true);
                    }
                }
            });

            parkingImgMarker.startAnimation(getGrowPinAnimation());
            if (mDepartureParkingCallBack != null) {
                // The callback is told the marker is showing when the animation starts, not when
                // it ends.
                mDepartureParkingCallBack.onrayMarkerState(true);
            }
        }
    }


    public void removeAllelement() {
        // Both markers are removed in one call through their shared tag. The fields are then
        // cleared, so show calls do nothing until new markers are added.
        map.removeElementGroupByTag(MARKER_TAG);
        parkingImgMarker = null;
        parkingTipMarker = null;

    }

    private Animation getGrowPinAnimation() {
        // Scales from 0 to full size on both axes over 400 ms, easing in and out.
        Animation anim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    /**
     * Receives parking-line requests and the marker-shown state. Every call goes through a null
     * check, so it is optional.
     */
    public interface DepartureParkingCallBack {
        void onGetParkingLine(RpcPoi rpcPoi);

        void onRemoveParkingLine();

        void onrayMarkerState(boolean parkingMakerShow);
    }

}
