/*
 * Shows the disclaimer (user agreement) step before unlocking. It has two layouts, chosen by the
 * NewProtocolConfig feature flag. When the flag is on, the title, content and link list come from
 * a USER_AGREEMENT local-intercept window in the combined ready-unlock response. When it is off,
 * the app environment decides which fixed agreement links to show. In both cases the negative
 * button notifies the presenter with action 1 and the positive button with action 3, and both
 * ignore fast repeat taps.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.NewProtocolConfig;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.data.resp.UrlList;
import com.didi.ride.biz.data.resp.UserAgreementResp;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.FastClickUtils;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.WebUrls;
import com.didi.sdk.util.collection.CollectionUtils;

/**
 * 免责协议
 *
 */
public class UserAgreementView extends BaseSubComponent {
    public UserAgreementView(Context context) {
        super(context);
        // Type 9 is the source type both buttons report to presenter.notifyComponent.
        setType(9);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View userAgreementView;
        // The flag only picks the layout here. onBindView reads the flag again and looks up view
        // ids from the matching layout.
        if (ApolloFeatureLoader.loadFeature(NewProtocolConfig.class).isEnabled()) {
            userAgreementView = inflater.inflate(R.layout.ride_user_agreement_view, null);
        } else {
            userAgreementView = inflater.inflate(R.layout.bike_user_agreement_view, null);
        }
        return userAgreementView;
    }

    @Override
    public void onBindView(View contentView, Bundle args) {
        if (ApolloFeatureLoader.loadFeature(NewProtocolConfig.class).isEnabled()) {
            // The response under "key_unlock_combined_data" holds the list of local intercept
            // windows. Without it, or with an empty list, no title, content or links are filled
            // in.
            RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) args.getSerializable("key_unlock_combined_data");
            if (readyUnlockResp != null
                    && !CollectionUtils.isEmpty(readyUnlockResp.localIntercepts)) {
                for (LocalInterceptWindow window : readyUnlockResp.localIntercepts) {
                    // Null windows, windows of any other intercept type, and windows without a
                    // popup are skipped. Only USER_AGREEMENT popups are rendered.
                    if (window == null || window.type != LocalInterceptTypeEnum.USER_AGREEMENT.getValue() || window.popupWindow == null) {
                        continue;
                    }
                    // The popup's data field is JSON parsed into UserAgreementResp. A null parse
                    // result leaves the views untouched for this window.
                    UserAgreementResp agreementResp = JsonUtils.fromJson(window.popupWindow.data, UserAgreementResp.class);
                    if (agreementResp != null) {

                        // 免责协议标题
                        TextView userTypeTextView = contentView.findViewById(R.id.user_title);
                        userTypeTextView.setText(agreementResp.title);

                        // 免责协议内容
                        TextView userAgreementContentTextView = contentView.findViewById(R.id.user_agree_content);
                        userAgreementContentTextView.setText(agreementResp.content);

                        LinearLayout linearLayout = contentView.findViewById(R.id.url_group);

                        // Each URL entry becomes one tappable text view. If two matching windows
                        // are present, the second one's links are appended after the first's in
                        // url_group.
                        for (final UrlList url : agreementResp.urlList
                        ) {
                            // contentView is given as the parent only to supply layout params.
                            // attachToRoot is false, so the view is added only through the addView
                            // call below.
                            TextView textview = (TextView)(LayoutInflater.from(context).inflate(R.layout.ride_textview_procol_item, (ViewGroup)contentView,false));
                            textview.setText(url.urlName);
                            textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
                                    // The click captures this entry's own url (final loop
                                    // variable), so each link opens its own address.
                                    webPageParams.url = url.urlAddress;
                                    RideNavigator.openWebPage(getContext(), webPageParams);
                                }
                            });

                            // If the layout has no url_group, the links are created but never
                            // shown.
                            if (linearLayout != null){
                                linearLayout.addView(textview);
                            }

                        }

                    }

                }
            }

        } else {
            AppEnvService.AppEnv appEnvType = BizServices.getAppEnv().getAppEnv();
            // Only INDEPENDENT_APP and DIDI_TAB are handled. For any other environment, neither
            // agreement text view is changed.
            switch (appEnvType) {
                case INDEPENDENT_APP:
                    // The standalone app shows one privacy-catalog link in the first slot and
                    // hides the second slot.
                    TextView privacyTv = contentView.findViewById(R.id.user_agreement_1);
                    privacyTv.setVisibility(View.VISIBLE);
                    privacyTv.setText(R.string.ride_user_agreement_privacy);
                    privacyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
                            webPageParams.url = WebUrls.getPolicyAgreementCatalogUrl();
                            RideNavigator.openWebPage(getContext(), webPageParams);
                        }
                    });

                    contentView.findViewById(R.id.user_agreement_2).setVisibility(View.GONE);
                    break;
                case DIDI_TAB:
                    // 单车免责
                    TextView bikeAgreementTv = contentView.findViewById(R.id.user_agreement_1);
                    bikeAgreementTv.setVisibility(View.VISIBLE);
                    bikeAgreementTv.setText(R.string.ride_user_agreement_bike);
                    bikeAgreementTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
                            webPageParams.url = "https://short.example/hgUn";
                            RideNavigator.openWebPage(getContext(), webPageParams);
                        }
                    });
                    // 电单车免责
                    TextView ebikeAgreementTv = contentView.findViewById(R.id.user_agreement_2);
                    ebikeAgreementTv.setVisibility(View.VISIBLE);
                    ebikeAgreementTv.setText(R.string.ride_user_agreement_ebike);
                    ebikeAgreementTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
                            webPageParams.url = "https://short.example/hgs4";
                            RideNavigator.openWebPage(getContext(), webPageParams);
                        }
                    });
                    break;
            }
        }


        // The negative button sends action 1 with this view's type. The fast-click check drops
        // repeat taps so the component is not notified twice.
        findView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                presenter.notifyComponent(getType(), 1);
            }
        });

        // The positive button sends action 3. The presenter's click trace records both action 1
        // and action 3 as btn 1.
        findView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                presenter.notifyComponent(getType(), 3);
            }
        });


    }


}
