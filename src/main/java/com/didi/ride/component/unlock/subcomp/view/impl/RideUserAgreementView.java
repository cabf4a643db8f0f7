/*
 * Shows the user-agreement prompt for window id 9 in one of two forms, chosen by the
 * RideNewProtocolApolloFeature flag. With the flag on, a newer layout is filled from server data:
 * the agreement window inside the unlock response supplies a title, content and named links. With
 * the flag off, the older layout shows fixed links that depend on the app environment. Both forms
 * wire the same negative and positive buttons, which report codes 1 and 3. createView and
 * setupView each read the flag, so the ids looked up match the inflated layout only when both
 * calls see the same value.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.RideNewProtocolApolloFeature;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.data.resp.UrlList;
import com.didi.ride.biz.data.resp.UserAgreementResp;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.FastClickUtils;
import com.didi.ride.util.H5Util;
import com.didi.ride.util.RideWebUrls;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideUserAgreementView extends RideAbsInterruptView {
    /**
     * Fixed agreement links used by the flag-off DIDI_TAB branch and also by OfoUserAgreementView.
     */
    public static final String BIKE_AGREEMENT_URL = "https://s.didi.cn/hgUn";
    public static final String EBIKE_AGREEMENT_URL = "https://s.didi.cn/hgs4";

    public RideUserAgreementView(Context context) {
        super(context);
        setWindowId(9);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // The layout chosen here has to agree with the branch setupView takes when it checks the
        // same feature again.
        if (BikeApollo.getFeature(RideNewProtocolApolloFeature.class).allow()) {
            return inflater.inflate(R.layout.ride_user_agreement_view, null);
        }
        return inflater.inflate(R.layout.bike_user_agreement_view, null);
    }

    @Override
    public void setupView(View view, Bundle arguments) {
        if (BikeApollo.getFeature(RideNewProtocolApolloFeature.class).allow()) {
            // A null response or an empty localIntercepts list leaves the layout's own text and
            // adds no link rows.
            RideReadyUnlockResp result = (RideReadyUnlockResp) arguments.getSerializable("key_unlock_combined_data");
            if (result != null && !CollectionUtil.isEmpty(result.localIntercepts)) {
                for (LocalInterceptWindow interceptWindow : result.localIntercepts) {
                    // Only windows whose type equals USER_AGREEMENT's window type and that carry a
                    // popupWindow are used; all others are passed over.
                    if (interceptWindow != null && interceptWindow.type == LocalInterceptTypeEnum.USER_AGREEMENT.getWindowType() && interceptWindow.popupWindow != null) {
                        // The popup's data is parsed as JSON into UserAgreementResp, and a window
                        // is skipped when the parse yields null.
                        final UserAgreementResp userAgreementResp = JsonUtil.objectFromJson(interceptWindow.popupWindow.data, UserAgreementResp.class);
                        if (userAgreementResp == null) {
                            continue;
                        }
                        // Each matching window overwrites the title and content and appends its
                        // own links. With two matching windows holding 2 and 3 links, the second
                        // window's title shows above 5 link rows.
                        TextView userTitle = view.findViewById(R.id.user_title);
                        userTitle.setText(userAgreementResp.title);
                        TextView userContent = view.findViewById(R.id.user_agree_content);
                        userContent.setText(userAgreementResp.content);
                        LinearLayout listView = view.findViewById(R.id.url_group);
                        for (final UrlList info : userAgreementResp.urlList) {
                            // The root view is passed only to get layout params, with attach set
                            // to false. The row is then added to url_group, so when url_group is
                            // absent the rows are built but never shown.
                            TextView agreement1 = (TextView) LayoutInflater.from(mContext).inflate(R.layout.ride_textview_procol_item, (ViewGroup) view, false);
                            agreement1.setText(info.urlName);
                            agreement1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewService.Config bikeConfig = new WebViewService.Config();
                                    // info is final, so each listener captures its own row's link
                                    // and opens that row's urlAddress.
                                    bikeConfig.url = info.urlAddress;
                                    H5Util.url2Route(getContext(), bikeConfig);
                                }
                            });
                            if (listView != null) {
                                listView.addView(agreement1);
                            }
                        }
                    }
                }
            }
        } else {
            // With the flag off, the links depend on the host environment. An environment other
            // than the two cases below leaves both rows as the layout defines them.
            AppEnvService.AppEnv appEnv = AmmoxBizService.getAppEnvService().getCurAppEnv();
            switch (appEnv) {
                case DIDI_TAB:
                    TextView agreement1 = view.findViewById(R.id.user_agreement_1);
                    agreement1.setVisibility(View.VISIBLE);
                    agreement1.setText(R.string.ride_user_agreement_bike);
                    agreement1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService.Config bikeConfig = new WebViewService.Config();
                            bikeConfig.url = BIKE_AGREEMENT_URL;
                            H5Util.url2Route(getContext(), bikeConfig);
                        }
                    });
                    TextView agreement2 = view.findViewById(R.id.user_agreement_2);
                    agreement2.setVisibility(View.VISIBLE);
                    agreement2.setText(R.string.ride_user_agreement_ebike);
                    agreement2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService.Config bikeConfig = new WebViewService.Config();
                            bikeConfig.url = EBIKE_AGREEMENT_URL;
                            H5Util.url2Route(getContext(), bikeConfig);
                        }
                    });
                    break;
                case INDEPENDENT_APP:
                    // The independent app shows a single privacy link whose address RideWebUrls
                    // supplies at tap time.
                    TextView agreement = view.findViewById(R.id.user_agreement_1);
                    agreement.setVisibility(View.VISIBLE);
                    agreement.setText(R.string.ride_user_agreement_privacy);
                    agreement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService.Config bikeConfig = new WebViewService.Config();
                            bikeConfig.url = RideWebUrls.getBaiChuanUrl();
                            H5Util.url2Route(getContext(), bikeConfig);
                        }
                    });
                    // GONE removes the second row from the layout so it takes up no space.
                    view.findViewById(R.id.user_agreement_2).setVisibility(View.GONE);
                    break;
            }
        }
        // These listeners are set in both branches. isFastClick suppresses rapid repeat taps so a
        // result is not reported twice; negative reports 1 and positive reports 3.
        findView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                mPresenter.notifyComponent(getWindowId(), 1);
            }
        });
        findView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                mPresenter.notifyComponent(getWindowId(), 3);
            }
        });
    }
}
