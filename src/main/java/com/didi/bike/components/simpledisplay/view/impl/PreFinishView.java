/*
 * Waiting panel shown before an in-service order finishes. During construction it reads the
 * current order's riding time and the region's fee text, and sends an exposure trace. It also
 * wires a contact button that opens a chat web page built from the user token, last location and
 * order id. The pay button is disabled. Binding and click listeners are no-ops, so the panel shows
 * whatever was read at construction.
 */
package com.didi.bike.components.simpledisplay.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.components.oforideinfo.model.EndRideInfo;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.cityconfig.RegionInfoModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.ride.R;
import com.didi.ride.util.RideNavigator;

public class PreFinishView extends LinearLayout implements SimpleDisplayComponent<HTOrder> {
    private View rootView;

    public PreFinishView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bike_on_service_prefinish_layout, this);
        // Requires a current order when the view is built; the riding time is read once and never
        // refreshed.
        EndRideInfo endRideInfo = new EndRideInfo(OrderManager.getInstance().getCurrentOrder().ridingTime, 0.0f);
        TextView textView = (TextView) findViewById(R.id.htw_pre_finish_tips);
        RegionInfoModel regionInfo = CityConfigManager.getInstance().getRegionInfo(getContext());
        // The fee text replaces the layout default only when the region is known and its text is
        // non-empty.
        if (textView != null && regionInfo != null && !TextUtils.isEmpty(regionInfo.feeCalculatingInfo)) {
            textView.setText(regionInfo.feeCalculatingInfo);
        }
        TextView textView2 = (TextView) this.rootView.findViewById(R.id.ofo_ride_time);
        Trace.send("bike_waitting_location_sw");
        // Digits in the time text are highlighted in the given colour.
        textView2.setText(SpannableTextUtils.highlightNumbers(endRideInfo.getTimeText(getContext()), "#333333", true));
        findViewById(R.id.htw_contact_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Trace.send("bike_waitting_location_ck");
                // The token, location and order id are read at click time, so the page uses the
                // values current when the user taps.
                String token = BizServices.getShare().getToken();
                LocationInfo location = BizServices.getLocation().getLastLocation();
                WebPageParams webPageParams = new WebPageParams();
                webPageParams.url = HtwUrls.buildPoiPageUrl(token, location.latitude, location.longitude, OrderManager.getInstance().getCurrentOrderId(), "app_htck_chat");
                RideNavigator.openWebPage(PreFinishView.this.getContext(), webPageParams);
            }
        });
        // The pay button stays disabled here; nothing in this view enables it.
        findViewById(R.id.htw_goto_pay_btn).setEnabled(false);
    }

    @Override
    public void bind(HTOrder order) {
    }

    @Override
    public void setOnSimpleClickListener(SimpleDisplayComponent.OnSimpleClickListener onSimpleClickListener) {
    }

    @Override
    public View getView() {
        return this;
    }
}
