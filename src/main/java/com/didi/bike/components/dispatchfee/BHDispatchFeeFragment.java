/*
 * Shows a dispatch fee notice for an ebike order, with title and content text taken from the
 * fragment arguments, and returns to the map when the rider confirms or goes back. The system back
 * key, the title bar back arrow and the pay button all go through returnToMap, which flags the
 * arguments with BUNDLE_KEY_MAP_NEED and pops the page. The customer service link records tracking
 * events and opens a help web page built from the user token, last location and current order id.
 */
package com.didi.bike.components.dispatchfee;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.base.router.PageParam;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.util.H5Util;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registered as a Fragment provider under the alias dispatch_fee, and shown without the map.
 */
@PageParam(showMap = false)
@ServiceProvider(value = Fragment.class,  alias = "dispatch_fee")
public class BHDispatchFeeFragment extends LifecycleNormalFragment {

    /**
     * Argument keys for the title and content text; missing values are shown as empty strings.
     */
    public static final String DISPATCH_TITLE_KEY = "bundle_dispatch_title";
    public static final String DISPATCH_CONTENT_KEY = "bundle_dispatch_content";

    private TextView customServiceView;
    private TextView payButton;
    private TextView dispatchTitleView;
    private TextView dispatchContentView;
    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Back presses are consumed by returning true after returnToMap, so the default back
        // handling does not also run.
        return new LifecyclePresenterGroup(getContext(), null) {
            @Override
            protected boolean onBackPressed(IPresenter.BackType backType) {
                returnToMap();
                return true;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dispatch_fee_layout;
    }

    @Override
    protected void onViewInflated(ViewGroup containerView) {
        CommonTitleBar titleBar = (CommonTitleBar) containerView.findViewById(R.id.bh_dispatch_fee_title_bar);
        titleBar.setTitle(R.string.ride_ebike_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMap();
            }
        });

        customServiceView = containerView.findViewById(R.id.custom_service);
        payButton = containerView.findViewById(R.id.go_to_pay);
        dispatchTitleView = containerView.findViewById(R.id.dispatch_title);
        // getArguments must be non-null here since it is read without a check; returnToMap later
        // writes into the same bundle.
        dispatchTitleView.setText(getArguments().getString(DISPATCH_TITLE_KEY, ""));
        dispatchContentView = containerView.findViewById(R.id.dispatch_content);
        dispatchContentView.setText(getArguments().getString(DISPATCH_CONTENT_KEY, ""));

        customServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click event is always recorded; the repair event depends on order state:
                // none for Pay, the orderEnd event for Paid, the orderPayed event for Closed, and
                // none for any other state.
                BHTrace.a("ebike_p_orderEnd_dispaFeeCustomService_ck").a(getContext());
                BHState state = BHOrderManager.getInstance().getOrder().getState();
                if (state == BHState.Pay) {
                    // 待支付状态不上报报修埋点
                } else if (state == BHState.Paid) {
                    BHTrace.a("ebike_p_orderEnd_repair_ck").a(getContext());
                } else if (state == BHState.Closed) {
                    BHTrace.a("ebike_p_orderPayed_repair_ck").a(getContext());
                }
                String token = AmmoxBizService.getUserInfoService().getToken();
                // The last known location is used as returned; its latitude and longitude go into
                // the help URL together with the order id and a fixed source tag.
                LocationInfo location = AmmoxBizService.getLocService().getLastLocation();
                WebViewService.Config config = new WebViewService.Config();
                config.url = EbikeUrls.helpUrl(token, location.latitude, location.longitude,
                        BHOrderManager.getInstance().getCurrentOrderId(), "app_ddcck_xcz");
                H5Util.url2Route(getContext(), config);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the confirm tap; the button itself only navigates back to the map.
                BHTrace.a("ebike_p_orderEnd_dispaFeeConfirm_ck").a(getContext());
                returnToMap();
            }
        });

        // Records the page-shown event each time the view is inflated.
        BHTrace.a("ebike_p_orderEnd_dispatchFee_sw").a(getContext());
    }

    private void returnToMap() {
        Bundle bundle = getArguments();
        // Adds the map flag to the bundle this fragment was opened with and passes that same
        // bundle back to the previous page.
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        getPageSwitcher().goBack(bundle);
    }
}
