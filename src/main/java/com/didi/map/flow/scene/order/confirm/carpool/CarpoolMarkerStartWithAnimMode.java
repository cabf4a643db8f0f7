/*
 * Plays an intro animation for the carpool confirm page, then hands the map over to the regular
 * start marker. On entry, a temporary start marker and a name label are placed at the user's start
 * point. The marker slides to the recommended boarding point, drawing a line behind it, and then
 * bounces. When the animation ends, the temporary elements are removed, the real start icon and
 * its info window are shown, a walk route is added and a best view is posted. The static
 * isAnimated flag holds back best view, reset and station clicks until the intro is done. isLeaved
 * stops every animator callback once leave has run.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.AddressNameMarkerWrapper;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class CarpoolMarkerStartWithAnimMode extends AbstractCarpoolMarkerDisplayMode {
    /**
     * 闪现动画结束标志
     */
    private static boolean isAnimated = false;
    /**
     * 动画过程中起点图标
     */
    private Marker startMarker;
    /**
     * 动画过程中起点地址
     */
    private AddressNameMarkerWrapper addressNameMarkerWrapper;

    /**
     * Holds the move and jump animators so that leave can cancel them while they run.
     */
    private AnimatorSet animatorSet;

    // 起点到初次接驾之间的连线
    private Line markerMoveLine;
    /**
     * Set in leave and never reset. Every animator callback checks it, so that late frames do not
     * touch markers that leave has already removed and set to null.
     */
    private boolean isLeaved = false;
    /**
     * Posted once the animation ends and removed in leave, so a pending best view cannot run after
     * the mode is gone. It uses the mPadding field as it is when it runs, with animation on.
     */
    private Runnable doBestView;

    CarpoolMarkerStartWithAnimMode(MapView map, CarpoolConfirmSceneParam param) {
        this.mMapView = map;
        this.mParam = param;

        /**
         * call {@link #doBestView(boolean, Padding, Padding)}.
         */
        doBestView = new Runnable() {
            @Override
            public void run() {
                doBestView(true, mPadding, MapUtil.getBestPadding(mMapView.getContext(), mPadding));
            }
        };
    }
    @Override
    void enter(ComponentManager componentManager) {
        mStartEndMarker = componentManager
                .createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        // The start icon stays hidden so the temporary marker is the only start marker visible
        // during the animation.
        mStartEndMarker.hideStartIconMarker();

        mPoolStationMarkerManager = new CarPoolStationMarkerManager(mMapView.getContext(), mMapView);
        // Existing station markers are cleared first so that entering twice does not draw them
        // twice.
        mPoolStationMarkerManager.clear();
        mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true,
                getMarkerClickListener());
        flierMarkerAnimation();
    }

    /**
     * Creates the temporary marker and label at startInfo, frames the whole move and starts the
     * move-then-jump sequence.
     */
    private void flierMarkerAnimation() {
        final LatLng startLatLng = new LatLng(mParam.startInfo.lat, mParam.startInfo.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(startLatLng).anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(mMapView.getContext(),
                mParam.startEndMarkerModel.startIconResourceId))
                .draggable(false).flat(false).zIndex(ZIndexUtil.getZIndex(5));
        startMarker = mMapView.getMap().addMarker(markerOptions);

        addressNameMarkerWrapper = new AddressNameMarkerWrapper(mMapView.getContext(), startLatLng,
                mParam.startInfo.displayname);
        addressNameMarkerWrapper.addToMap(mMapView.getMap());
        List<IMapElement> flierElements = new ArrayList<>();
        flierElements.add(startMarker);
        flierElements.addAll(addressNameMarkerWrapper.getMapElements());
        // The framing covers the start point, the component's start elements and the boarding
        // point, so the whole path of the marker is on screen.
        flierElements.addAll(mStartEndMarker.getStartMapElements());
        RpcPoiBaseInfo startEndStationInfo = mParam.startEndMarkerModel.start;
        flierElements.add(mPoolStationMarkerManager.getDefaultElement(new LatLng(
                startEndStationInfo.lat, startEndStationInfo.lng)));
        Padding padding = mParam.getter.getPadding();
        // The bottom padding is raised by 130 for this framing only. The framing is not animated
        // (false), so the camera is already in place when the marker starts moving.
        padding.bottom += 130;
        BestViewUtil.doBestView(mMapView.getMap(), false, flierElements,padding, 
                MapUtil.getBestPadding(mMapView.getContext(), padding));
        
        ValueAnimator moveAnimator = moveAnimator();
        ValueAnimator jumpAnimator = jumpAnimator();
        // Reset before starting, so the methods gated on isAnimated wait for this run to finish.
        isAnimated = false;
        animatorSet = new AnimatorSet();
        // The jump starts only after the move has ended.
        animatorSet.playSequentially(moveAnimator, jumpAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling still unlocks the gated methods, even though the intro was cut short.
                isAnimated = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An AnimatorSet also calls onAnimationEnd after a cancel. Cancel is only called
                // from leave, which sets isLeaved first, so this block is skipped in that case.
                if (!isLeaved) {
                    super.onAnimationEnd(animation);
                    mMapView.getMap().remove(startMarker);
                    mStartEndMarker.showStartIconMarker();
                    mStartEndMarker.showStartIconMarkerInfoWindow();
                    RpcPoiBaseInfo poiBaseInfo = mParam.startEndMarkerModel.start;
                    addWalkRoute(new LatLng(poiBaseInfo.lat, poiBaseInfo.lng));
                    // isAnimated is set before the best view is posted, because doBestView returns
                    // early while it is false.
                    isAnimated = true;
                    UiThreadHandler.post(doBestView);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * The 0 to 1 values are never read; only the animated fraction drives the position. The
     * animator waits 50 ms and then runs for 1000 ms.
     */
    private ValueAnimator moveAnimator() {
        ValueAnimator moveAnimator = ValueAnimator.ofInt(0, 1);
        moveAnimator.setStartDelay(50);
        moveAnimator.setDuration(1000);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isLeaved) {
                    float percent = animation.getAnimatedFraction();
                    RpcPoiBaseInfo poiBaseInfo = mParam.startEndMarkerModel.start;
                    // Linear interpolation from startInfo to the boarding point. For example, a
                    // start latitude of 30.000, a station latitude of 30.002 and a fraction of 0.5
                    // give 30.001.
                    double lat = mParam.startInfo.lat
                            + (poiBaseInfo.lat - mParam.startInfo.lat) * percent;
                    double lng = mParam.startInfo.lng
                            + (poiBaseInfo.lng - mParam.startInfo.lng) * percent;
                    LatLng latLng = new LatLng(lat, lng);
                    startMarker.setPosition(latLng);
                    List<LatLng> latLngs = new ArrayList<LatLng>(2);
                    latLngs.add(new LatLng(mParam.startInfo.lat, mParam.startInfo.lng));
                    latLngs.add(latLng);
                    // The line is created on the first frame and then reused. It always has two
                    // points: the original start and the marker's current position.
                    if (markerMoveLine == null) {
                        LineOptions lop = new LineOptions();
                        lop.add(latLngs);
                        lop.type(4);
                        lop.width(3);
                        lop.color(Color.parseColor("#3CBCA3"));
                        markerMoveLine = mMapView.getMap().addLine(lop);
                    } else {
                        markerMoveLine.setPoints(latLngs);
                    }
                }
            }
        });
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isLeaved) {
                    // Once the move ends, the trail line and the name label are removed, but
                    // startMarker stays for the jump.
                    mMapView.getMap().remove(markerMoveLine);
                    addressNameMarkerWrapper.removeFromMap(mMapView.getMap());
                }
            }
        });
        return moveAnimator;
    }

    /**
     * The offset goes from (0,0) to (0,-80) and back to (0,0) over 1000 ms. With three evenly
     * spaced keyframes, the first half of the fraction moves between pf1 and pf2 and the second
     * half returns to pf1, so the marker finishes with no offset.
     */
    private ValueAnimator jumpAnimator() {
        PointF pf1 = new PointF(0, 0);
        PointF pf2 = new PointF(0, -80);
        ValueAnimator jumpAnimator = ValueAnimator.ofObject(new MapPointFEvaluator(), pf1, pf2, pf1);
        jumpAnimator.setDuration(1000);
        jumpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        jumpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isLeaved) {
                    PointF point = (PointF) animation.getAnimatedValue();
                    startMarker.setOffset(point);
                }
            }
        });
        return jumpAnimator;
    }

    /**
     * Takes the new param and rebuilds the start/end component. Before the intro finishes, its
     * start icon is kept hidden so it does not appear next to the temporary marker. After that,
     * the component is shown in full. The station markers are always redrawn.
     */
    @Override
    void update(ComponentManager componentManager, CarpoolConfirmSceneParam param) {
        mParam = param;
        mStartEndMarker = componentManager
                .createStartEndMarkerComponent(mParam.startEndMarkerModel, mMapView);
        if (isAnimated) {
            mStartEndMarker.show();
        } else {
            mStartEndMarker.hideStartIconMarker();
        }

        mPoolStationMarkerManager.clear();
        mPoolStationMarkerManager.showPoolStationMarkers(mParam.stations, true,
                getMarkerClickListener());
    }

    @Override
    protected void leave() {
        super.leave();
        // This must be set before the cancel below, so that the onAnimationEnd call triggered by
        // the cancel skips its finishing steps.
        isLeaved = true;
        if (mStartEndMarker != null) {
            // The real start icon is shown here because the animation's end block, which normally
            // shows it, will be skipped.
            mStartEndMarker.showStartIconMarker();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            // Cancelling fires onAnimationCancel, which sets isAnimated to true.
            animatorSet.cancel();
        }
        if (startMarker != null) {
            mMapView.getMap().remove(startMarker);
            startMarker = null;
        }
        if (addressNameMarkerWrapper != null) {
            addressNameMarkerWrapper.removeFromMap(mMapView.getMap());
            addressNameMarkerWrapper = null;
        }
        if (markerMoveLine != null) {
            mMapView.getMap().remove(markerMoveLine);
            markerMoveLine = null;
        }
        // Drops a best view that the animation's end may have posted but that has not run yet.
        UiThreadHandler.removeCallbacks(doBestView);
    }

    @Override
    boolean showStartMarkerInfoWindow(View adapter) {
        // Returns false when no component exists yet, that is, before enter or update.
        if (mStartEndMarker != null) {
            return mStartEndMarker.showStartMarkerInfoWindow(adapter, null);
        }

        return false;
    }

    @Override
    boolean showStartMarkerInfoWindow(View adapter, Map.OnInfoWindowClickListener listener) {
        if (mStartEndMarker != null) {
            return mStartEndMarker.showStartMarkerInfoWindow(adapter, listener);
        }

        return false;
    }

    @Override
    boolean showEndMarkerInfoWindow(View adapter, Map.OnMarkerClickListener onMarkerClickListener) {
        return super.showEndMarkerInfoWindow(adapter, onMarkerClickListener);
    }

    @Override
    void resetToBestView(Padding mapPadding) {
        // Ignored during the intro so it does not replace the framing the animation relies on. The
        // reset itself is not animated.
        if (!isAnimated) {
            return;
        }
        doBestView(false, mapPadding, MapUtil.getBestPadding(mMapView.getContext(), mapPadding));
    }

    @Override
    protected void doBestView(boolean animate, Padding mapPadding, Padding recommendPadding) {
        // The superclass runs on every call. The extra framing below runs only after the intro.
        super.doBestView(animate, mapPadding, recommendPadding);
        if (!isAnimated) {
            return;
        }
        List<IMapElement> elements = new ArrayList<IMapElement>();
        elements.addAll(mStartEndMarker.getStartMapElements());
        if (mMapView != null && mMapView.getMap() != null) {
            LatLng curLatLng = LatlngUtil.getLastLatLng(mMapView.getContext().getApplicationContext());
            LatLng startLatlng = new LatLng(mParam.startEndMarkerModel.start.lat,
                    mParam.startEndMarkerModel.start.lng);
            // The location group is added only when the last known location is closer to the
            // boarding point than the configured limit. A user who is far away therefore does not
            // stretch the view.
            if (curLatLng != null
                    && MapUtil.getLocDistance(curLatLng, startLatlng) < MapFlowApolloUtils
                            .getMapBestviewDefaultDistanceLimit()) {
                ArrayList<IMapElement> list = mMapView.getMap().getElementGroup(
                        "map_location_tag");
                if (list != null && !list.isEmpty()) {
                    elements.addAll(list);
                }
            }
        }
        if (mWalkRoute != null) {
            List<IMapElement> elementList = mWalkRoute.getIMapElements();
            if (elementList != null && !CollectionUtil.isEmpty(elementList)) {
                elements.addAll(elementList);
            }
        }
        if (mPoolStationMarkerManager != null) {
            elements.addAll(mPoolStationMarkerManager.getMapElements());
        }
        // Frames the start elements, any nearby location, the walk route and the station markers.
        // The padding is derived from mapPadding.
        BestViewUtil.doBestView(mMapView.getMap(), animate, elements, mapPadding, 
                MapUtil.getBestPadding(mMapView.getContext(), mapPadding));
    }
    
    @Override
    protected CarPoolStationMarkerManager.CarpoolStationMarkerClickListener getMarkerClickListener() {
        return new CarPoolStationMarkerManager.CarpoolStationMarkerClickListener() {
            @Override
            public void onClick(Marker marker, String name, FlierPoolStationModel flierStationModel,
                    List<Marker> removed, boolean rebestview) {
                if (!isAnimated) {
                    return;
                }
                if (mCurrentPoolStationModel != null
                        && mCurrentPoolStationModel.poiId.equalsIgnoreCase(flierStationModel.poiId)) {
                    // 重复点击，点击地址代码不执行
                } else {
                    addWalkRoute(new LatLng(flierStationModel.lat, flierStationModel.lng));
                    mCurrentPoolStationModel = flierStationModel;

                    // Copies the station's name, address and coordinates into a POI, so the start
                    // marker moves to the station and keeps the same icon resource.
                    RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
                    poiBaseInfo.address = flierStationModel.address;
                    poiBaseInfo.displayname = flierStationModel.name;
                    poiBaseInfo.lat = flierStationModel.lat;
                    poiBaseInfo.lng = flierStationModel.lng;
                    mStartEndMarker.updateStartMarker(poiBaseInfo,
                            mParam.startEndMarkerModel.startIconResourceId);
                    if (mParam.cb != null) {
                        mParam.cb.onStationSelected(
                                marker,
                                flierStationModel);
                    }
                }
            }
        };
    }
}
