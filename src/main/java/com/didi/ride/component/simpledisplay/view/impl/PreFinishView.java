/*
 * The hint shown while an ofo ride waits for a location before it can finish. At construction it
 * shows the current order's riding time and the region's fee text, logs an exposure trace,
 * disables the pay button, and sets up a contact button that opens a customer-service web page.
 * updateData and the listener setter do nothing, so the view shows state as of construction.
 */
package com.didi.ride.component.simpledisplay.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.components.oforideinfo.model.OfoRideInfo;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.cityconfig.RegionInfoModel;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.ComponentUtil;
import com.didi.ride.R;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;
import com.didi.ride.util.H5Util;

/**
 * ofo 还车预处理(正在等待定位还车)页面提示信息
 *
 */

public class PreFinishView extends LinearLayout implements SimpleDisplayView<HTOrder>{

    private View mRoot;

    public PreFinishView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(final Context context) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.ride_on_service_pre_finish_layout, this);
        // BikeOrderManager must already hold a current order when this view is built, because the
        // result of getCurrentOrder is dereferenced at once.
        OfoRideInfo rideInfo = new OfoRideInfo(BikeOrderManager.getInstance().getCurrentOrder().ridingTime, 0);
        TextView textView = findViewById(R.id.htw_pre_finish_tips);
        RegionInfoModel regionInfo = HTWCityConfigManager.getInstance().getRegionInfo(getContext());
        // Without a region, or with empty fee text, the tip keeps the text from the layout.
        if (textView != null && regionInfo != null && !TextUtils.isEmpty(regionInfo.feeCalculatingInfo)) {
            textView.setText(regionInfo.feeCalculatingInfo);
        }
        TextView rideTime = (TextView) mRoot.findViewById(R.id.ofo_ride_time);
        BikeTrace.trace("bike_waitting_location_sw");
        // The ride time string goes through highLightNum with colour #333333 before it is shown.
        rideTime.setText(ComponentUtil.highLightNum(rideInfo.getRideTime(getContext()), "#333333", true));
        findViewById(R.id.htw_contact_customer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BikeTrace.trace("bike_waitting_location_ck");
                // The token, the cached location and the order id are read when the button is
                // tapped, so the URL uses current values. The cached location must be non-null at
                // that point.
                String token = AmmoxBizService.getUserInfoService().getToken();
                LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                String url = HTWH5UrlUtil.getCustomServiceOrder(
                        token,
                        locationInfo.lat,
                        locationInfo.lng,
                        BikeOrderManager.getInstance().getCurrentOid(),
                        "app_htck_chat"
                );
                WebViewService.Config config = new WebViewService.Config();
                config.url = url;
                // The URL is wrapped in a WebViewService.Config and handed to H5Util.url2Route
                // instead of being opened directly.
                H5Util.url2Route(getContext(), config);
            }
        });
        // The pay button stays disabled while waiting. No code in this view enables it again.
        findViewById(R.id.htw_goto_pay_btn).setEnabled(false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void updateData(HTOrder data) {

    }

    @Override
    public void setOnSimpleClickListener(OnSimpleClickListener listener) {

    }
}
