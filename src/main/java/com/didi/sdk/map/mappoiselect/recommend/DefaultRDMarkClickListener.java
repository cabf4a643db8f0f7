/*
 * Handles a tap on a recommended pickup marker by making that marker's address the departure
 * point. onClick marks the map as dragged, pushes the address and its coordinates to
 * DepartureLocationStore, and records two tracking events and a log line. It then moves the camera
 * to the point and runs a 500 ms animation that attaches the pin to the tapped marker.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * 推荐点的marker点击事件
 */
public class DefaultRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {
    private final IDepartureParamModel mDepartureParamModel;
    private HpDepartureMarker mPinMarker;

    public DefaultRDMarkClickListener(IDepartureParamModel departureParamModel, HpDepartureMarker pin) {
        mDepartureParamModel = departureParamModel;
        mPinMarker = pin;
    }

    @Override
    public void onClick(RecommendDepartureMarker rdMarker) {
        DepartureController.setHasDragged(true);
        RpcPoi start = rdMarker.getAddress();
        int bizId = mDepartureParamModel.getBizId();
        LatLng adsorptionLatlng = new LatLng(start.base_info.lat,
                start.base_info.lng);
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdMarker.getAddress(), true,
        		adsorptionLatlng,
                bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(),"");
        // The fence id goes into the tracking event; without a fence, the fixed "absorb_no_fence"
        // label is recorded instead.
        FenceInfo fence = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        DepartureTrack.trackRecommendPoiClick(start, mDepartureParamModel.getContext(),
        		mDepartureParamModel.getPhone());
        // track干扰判点
        DepartureTrack.trackDeparturePoiInfo(true, true, "click_rec",
                fence == null ? "absorb_no_fence" : fence.fenceId, start == null ? "no_searchid" : start.searchId, start == null ? null:start.base_info);


        L.i("departuretask", "rdmarkeronclick click_rec move to %s", start == null ? "no_start":start.toString());
        // The camera move and the adsorb animation target the same coordinates that were published
        // to the store, so the map center, the pin and the stored address agree.
        PinActionUtil.animateCamera(mDepartureParamModel.getMap(), adsorptionLatlng);
        // 执行吸附动画
        PinActionUtil.startAdsorbRecommendAnimation(mDepartureParamModel.getMap(), mPinMarker,
                rdMarker, 500);
    }
}
