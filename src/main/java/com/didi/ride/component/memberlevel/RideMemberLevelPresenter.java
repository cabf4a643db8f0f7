/*
 * Drives the post-ride member banner. On add, the view is hidden. In the independent app the
 * presenter stops there; otherwise it requests a marketing config for a fixed info-flow spot. On
 * success, the config's variantInfo JSON is parsed into an EndInfoFlow and wrapped in a bundle,
 * and refreshBanner fills the view, shows it and sends an exposure event. A click sends a click
 * event and opens the configured link.
 */
package com.didi.ride.component.memberlevel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.JsonUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.data.marketing.MarketingConfigLoginReq;
import com.didi.ride.biz.data.marketing.MarketingConfigReq;
import com.didi.ride.biz.order.RideOrderManager;

public class RideMemberLevelPresenter extends IPresenter<RideMemberInfoView> implements View.OnClickListener {
    
    private String bizTypeCode;
    private String linkUrl;
    private MarketingBundle<MarketingConfig.EndInfoFlow> flowInfo;
    /**
     * Stays -1 until a banner is shown. mapWarnType also maps unknown levels to -1.
     */
    private int warnType = -1;
    
    public RideMemberLevelPresenter(String bizTypeCode, Context context) {
        super(context);
        this.bizTypeCode = bizTypeCode;
    }
    
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Hiding first keeps the banner invisible when the app is independent, the request fails,
        // or the parse returns null.
        mView.getView().setVisibility(View.GONE);
        // 独立 App 不请求marketing
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            return;
        }
        requestFlow();
    }
    
    private void requestFlow() {
        KopCallback<MarketingConfig> callback = new KopCallback<MarketingConfig>() {
            @Override
            public void onSuccess(MarketingConfig marketingConfig) {
                // The banner fields come from parsing variantInfo as JSON. If there is no config or
                // parsing yields null, the banner stays hidden.
                MarketingConfig.EndInfoFlow infoFlow = marketingConfig == null ? null : JsonUtils.fromJson(marketingConfig.variantInfo, MarketingConfig.EndInfoFlow.class);
                if (infoFlow != null) {
                    MarketingBundle<MarketingConfig.EndInfoFlow> bundle = new MarketingBundle<>();
                    bundle.bizContent = "hm-fee-infoflow-didi";
                    // The outer config's tracking list and bizContent are copied onto the parsed
                    // flow, so trackBannerEvent can read bizContent from flowInfo.data.
                    infoFlow.setTrackingList(marketingConfig.trackingList);
                    infoFlow.setBizContent(marketingConfig.bizContent);
                    bundle.data = infoFlow;
                    flowInfo = bundle;
                    refreshBanner();
                }
            }
            
            // Failures are ignored, so the banner stays hidden.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            
            }
        };
        // Logged-in requests add a JSON extra holding the order id and a product id: 249 for
        // "bike" and 251 for any other code. Guest requests send only the spot id and city id.
        if (BizServices.getShare().isLoggedIn()) {
            MarketingConfigLoginReq extra = new MarketingConfigLoginReq();
            extra.marketingSpotId = "hm-fee-infoflow-didi";
            extra.cityId = BizServices.getLocation().getCurrentCity().cityId;
            MarketingConfigLoginReq.CommonExtra commonExtra = new MarketingConfigLoginReq.CommonExtra();
            commonExtra.orderId = RideOrderManager.getInstance().getOrderId();
            if ("bike".equals(bizTypeCode)) {
                // 骑行单车
                commonExtra.productId = 249;
            } else {
                // 助力车
                commonExtra.productId = 251;
            }
            extra.extra = JsonUtils.toJson(commonExtra);
            BizServices.getKop().request(extra, callback);
        } else {
            MarketingConfigReq extra = new MarketingConfigReq();
            extra.marketingSpotId = "hm-fee-infoflow-didi";
            extra.cityId = BizServices.getLocation().getCurrentCity().cityId;
            BizServices.getKop().request(extra, callback);
        }
    }
    
    /**
     * With no parsed info the method returns without changing visibility. With empty content it
     * hides the banner.
     */
    private void refreshBanner() {
        if (flowInfo == null || flowInfo.data == null) {
            return;
        }
        if (TextUtils.isEmpty(flowInfo.data.content)) {
            mView.getView().setVisibility(View.GONE);
            return;
        }
        mView.setTitleIcon(flowInfo.data.noticeImg);
        mView.setTitleText(flowInfo.data.content);
        mView.setMemberLevel(flowInfo.data.warnType);
        warnType = flowInfo.data.warnType;
        linkUrl = flowInfo.data.linkUrl;
        // Without a link, no listener is set, so the banner is not clickable and the arrow stays
        // hidden.
        if (!TextUtils.isEmpty(linkUrl)) {
            mView.setClickListener(this);
        }
        mView.getView().setVisibility(View.VISIBLE);
        // An exposure event is sent on every refresh that reaches this point, and a refresh runs
        // on each successful response.
        trackBannerEvent("ride_paid_member_banner_sw");
    }
    
    @Override
    public void onClick(View v) {
        // This is reachable only after refreshBanner has set the listener, so flowInfo and its
        // data are non-null here.
        trackBannerEvent("ride_paid_member_banner_ck");
        HtwUrls.openWebPage(mContext, linkUrl, "");
    }
    
    /**
     * Dereferences flowInfo.data. Both callers run only after refreshBanner's null checks have
     * passed.
     */
    private void trackBannerEvent(String event) {
        RideTrace.createEvent(event).putInt("type", mapWarnType(warnType))
                .putString("bizContent", flowInfo.data.getFirstBizContent())
                .send();
    }
    
    /**
     * 把warnType映射为埋点type值
     */
    private int mapWarnType(int warnType) {
        // Maps 10 to 1, 20 to 2 and 30 to 3; anything else gives -1. For example, a warnType of 20
        // is sent as type 2.
        switch (warnType) {
            case 10:
                return 1;
            case 20:
                return 2;
 
            case 30:
                return 3;
            default:
                return -1;
        }
    }
    

}
