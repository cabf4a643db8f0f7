/*
 * Drives the top board by fetching the "all-tab-infoflows" marketing spot through the marketing
 * view model and rendering the result into TopBoardView. A load starts on page start when the
 * activity is at least STARTED, and again after each successful login. If the personalized guide
 * has not finished, the load waits until it does. The observer on the top-board data accepts only
 * bundles for that spot; showTopBoard then picks an icon-only or a message layout, wires clicks
 * that open the link and report click events, and reports exposure when it binds. The message
 * layout also tells the padding view model when the board reports completion.
 */
package com.didi.ride.component.topboard.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.viewmodel.RideMarketingTopBoardViewModel;
import com.didi.ride.biz.viewmodel.RidePersonalizedGuideViewModel;
import com.didi.ride.biz.viewmodel.RideResetPaddingViewModel;
import com.didi.ride.component.topboard.view.TopBoardView;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUserUtils;
import com.didi.ride.util.UrlUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.listener.LoginListeners;

public class TopBoardContainerPresenter extends IPresenter<TopBoardView> {

    /**
     * The view models are null until onCreate; loadTopBoard returns early while either of its two
     * is null.
     */
    private RidePersonalizedGuideViewModel personalizedGuideViewModel;
    private RideMarketingTopBoardViewModel marketingViewModel;

    private RideResetPaddingViewModel resetPaddingViewModel;

    /**
     * Registered in onCreate and removed in onDestroy. Each successful login reloads the spot; a
     * cancelled login does nothing.
     */
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String mobileCode) {
            loadTopBoard("all-tab-infoflows");
        }

        @Override
        public void onCancel() {

        }
    };

    public TopBoardContainerPresenter(BusinessContext context) {
        super(context.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three view models are fetched before the observer and the login listener are
        // attached, because both of those paths may reach loadTopBoard or showTopBoard.
        personalizedGuideViewModel = ViewModelHelper.getViewModel(getFragment(), RidePersonalizedGuideViewModel.class);
        resetPaddingViewModel = ViewModelHelper.getViewModel(getFragment(), RideResetPaddingViewModel.class);
        marketingViewModel = ViewModelHelper.getViewModel(getFragment(), RideMarketingTopBoardViewModel.class);
        // Tied to the fragment's lifecycle. A null bundle, a bundle for another spot, or one with
        // null data is ignored, so nothing is redrawn for it.
        marketingViewModel.getTopBoardData().observe(getFragment(), new Observer<MarketingBundle<MarketingConfig.TopBoard>>() {
            @Override
            public void onChanged(MarketingBundle<MarketingConfig.TopBoard> topBoardMarketingBundle) {
                if (topBoardMarketingBundle != null
                        && !TextUtils.isEmpty(topBoardMarketingBundle.bizContent)
                        && TextUtils.equals(topBoardMarketingBundle.bizContent, "all-tab-infoflows")
                        && topBoardMarketingBundle.data != null) {
                    showTopBoard(topBoardMarketingBundle.data);
                }
            }
        });

        LoginManager.getInstance().addLoginListener(loginListener);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();

        Lifecycle.State curState = null;
        // getFragment() or getActivity() may be unavailable here. The exception is then caught,
        // curState stays null and no load starts.
        try {
            curState = getFragment().getActivity().getLifecycle().getCurrentState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RideLog.log("TopBoardContainerPresenter#onPageStart()"
                +", curState==="+curState);

        // Compares enum order: STARTED and RESUMED pass, while CREATED and earlier states do not.
        if (curState != null
                && curState.ordinal() >= Lifecycle.State.STARTED.ordinal()) {
            if (marketingViewModel != null) {
                loadTopBoard("all-tab-infoflows");
            }
        }
    }

    private void showTopBoard(final MarketingConfig.TopBoard data) {
        // The two branches exclude each other. No content plus an icon gives the icon layout;
        // content plus an icon gives the message layout; without an icon, nothing is bound or
        // reported.
        if (TextUtils.isEmpty(data.content) && !TextUtils.isEmpty(data.iconImg)) {
            TopBoardView.BoardData boardData = new TopBoardView.BoardData();
            boardData.style = TopBoardView.LayoutStyle.STYLE_ICON;
            boardData.iconUrl = data.iconImg;

            // Without a jump link the board gets no click listener, so taps do nothing.
            if (!TextUtils.isEmpty(data.jumpLink)) {
                boardData.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(data.jumpLink, data.deepLink);
                        // Each click reports the tracking list, then a campaign event at position
                        // 0 carrying the user id, then two trace events.
                        LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.CLICK, data.getTrackingList());

                        CardData cardData = data.toKopData();
                        cardData.userId = RideUserUtils.getUid();
                        LegoMonitorHelper.getInstance().reportCampaignAt(
                                LegoMonitorHelper.EventType.CLICK,
                                0, cardData);

                        RideTrace.createEvent("ride_iconactivity_ck")
                                .addParam("bizContent", data.getFirstBizContent())
                                .addParam("url", data.jumpLink)
                                .report();

                        RideTrace.createEvent("phpub_cms_view_ck")
                                .addParam("biz_id", "111")
                                .addParam("spot_id", "all-tab-infoflows")
                                .addParam("biz_content", data.getFirstBizContent())
                                .addParam("url", data.jumpLink)
                                .addParam("action", "jump")
                                .report();
                    }
                };
            }

            // Exposure is reported each time this branch binds, which happens once per accepted
            // data change, not once per visit.
            view.bindData(boardData);

            // An empty string replaces a missing link, so the trace parameter is never null.
            String url = TextUtils.isEmpty(data.jumpLink) ? "" : data.jumpLink;

            LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.EXPOSURE, data.getTrackingList());

            CardData cardData = data.toKopData();
            cardData.userId = RideUserUtils.getUid();
            LegoMonitorHelper.getInstance().reportCampaignAt(
                    LegoMonitorHelper.EventType.EXPOSURE,
                    0, cardData);

            RideTrace.createEvent("ride_iconactivity_sw")
                    .addParam("bizContent", data.getFirstBizContent())
                    .addParam("url", url)
                    .report();

            RideTrace.createEvent("phpub_cms_view_sw")
                    .addParam("biz_id", "111")
                    .addParam("spot_id", "all-tab-infoflows")
                    .addParam("biz_content", data.getFirstBizContent())
                    .addParam("url", url)
                    .report();
        }

        if (!TextUtils.isEmpty(data.content) && !TextUtils.isEmpty(data.iconImg)) {
            TopBoardView.BoardData boardData = new TopBoardView.BoardData();
            boardData.style = TopBoardView.LayoutStyle.STYLE_MESSAGE;
            boardData.title = data.content;
            boardData.iconUrl = data.iconImg;

            if (!TextUtils.isEmpty(data.jumpLink)) {
                boardData.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(data.jumpLink, data.deepLink);
                        LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.CLICK, data.getTrackingList());

                        CardData cardData = data.toKopData();
                        cardData.userId = RideUserUtils.getUid();
                        LegoMonitorHelper.getInstance().reportCampaignAt(
                                LegoMonitorHelper.EventType.CLICK,
                                0, cardData);

                        RideTrace.createEvent("ride_topbanner_ck")
                                .addParam("bizContent", data.getFirstBizContent())
                                .addParam("url", data.jumpLink)
                                .report();

                        RideTrace.createEvent("phpub_cms_view_ck")
                                .addParam("biz_id", "111")
                                .addParam("spot_id", "all-tab-infoflows")
                                .addParam("biz_content", data.getFirstBizContent())
                                .addParam("url", data.jumpLink)
                                .addParam("action", "jump")
                                .report();
                    }
                };
            }
            // Only the message layout sets this. Completion sets the reset-padding data to true
            // for whoever observes it.
            boardData.callback = new TopBoardView.Callback() {
                @Override
                public void onComplete() {
                    resetPaddingViewModel.getResetPaddingData().setValue(true);
                }
            };

            view.bindData(boardData);

            String url = TextUtils.isEmpty(data.jumpLink) ? "" : data.jumpLink;

            LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.EXPOSURE, data.getTrackingList());

            CardData cardData = data.toKopData();
            cardData.userId = RideUserUtils.getUid();
            LegoMonitorHelper.getInstance().reportCampaignAt(
                    LegoMonitorHelper.EventType.EXPOSURE,
                    0, cardData);

            RideTrace.createEvent("ride_topbanner_sw")
                    .addParam("bizContent", data.getFirstBizContent())
                    .addParam("url", url)
                    .report();

            RideTrace.createEvent("phpub_cms_view_sw")
                    .addParam("biz_id", "111")
                    .addParam("spot_id", "all-tab-infoflows")
                    .addParam("biz_content", data.getFirstBizContent())
                    .addParam("url", url)
                    .report();
        }
    }

    /**
     * The spot id passed here is the one loaded now or once the guide finishes.
     */
    private void loadTopBoard(final String spotId) {
        if (personalizedGuideViewModel == null || marketingViewModel == null) {
            return;
        }

        if (personalizedGuideViewModel.isGuideDone()) {
            // 引导已结束，直接拉取内容
            marketingViewModel.loadTopBoard(context, spotId);
        } else {
            // 等待引导结束后再拉取内容
            personalizedGuideViewModel.getGuideDoneData().observe(getLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean guideDone) {
                    handleGuideDone(guideDone);
                }

                public void handleGuideDone(Boolean guideDone) {
                    // Removed before the value is checked, so it runs at most once. If that value
                    // is false or null, this call loads nothing, and a later page start or login
                    // must try again.
                    personalizedGuideViewModel.getGuideDoneData().removeObserver(this);

                    if (guideDone != null && guideDone) {
                        marketingViewModel.loadTopBoard(context, spotId);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering releases the listener from the LoginManager singleton, so later logins no
        // longer reach this presenter.
        LoginManager.getInstance().removeLoginListener(loginListener);
    }

    /**
     * The deep link passed in becomes the page's source. The URL goes through UrlUtil.buildUrl
     * with no extra parameters, and the page opens without a refresh control or cache.
     */
    private void openLink(String url, String openSource) {
        WebPageParams params = new WebPageParams();
        params.url = UrlUtil.buildUrl(context, url, null);
        params.source = openSource;
        params.showRefresh = false;
        params.loadFromCache = false;
        OpenH5Utils.openH5(context, params);
    }
}
