/*
 * Shows a paid marketing banner after a ride and reports its exposures and clicks. In onAdd it
 * observes the banner LiveData of a view model obtained for the fragment, asks that model to load
 * the bike or ebike banner, and sets a click handler on the root view. Each banner value with an
 * image sends exposure analytics and CMS reports, then starts an async image load that reveals the
 * view only when a drawable arrives. A null or imageless value hides the view. A click reads the
 * latest banner value to open its link and report the click.
 */
package com.didi.bike.component.messageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.DrawableCallback;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.util.RideUserUtils;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.ViewModelUtils;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.market.FinishMarketActivitiesViewModel;
import com.quavinex.blackhorse.data.market.MarketingConfigData;

import java.util.ArrayList;
import java.util.List;

public class RideMessageViewPresenter extends IPresenter<RideMessageView> {

    /**
     * Set by the component from the host's business type; it picks both the event names and the
     * banner key.
     */
    private boolean isBike;
    /**
     * Set in onAdd and shared by the observer and the click handler, which reads the current
     * banner from it.
     */
    private FinishMarketActivitiesViewModel marketViewModel;

    public RideMessageViewPresenter(Context context, boolean isBike) {
        super(context);
        this.isBike = isBike;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        marketViewModel = ViewModelUtils.getViewModel(this.getFragment(), FinishMarketActivitiesViewModel.class);
        // Observing with the fragment as lifecycle owner delivers values only while the fragment
        // is active and drops the observer when the fragment is destroyed.
        marketViewModel.getPaidBanner().observe(this.getFragment(), new Observer<MarketingConfigData.PaidBanner>() {
            @Override
            public void onChanged(final MarketingConfigData.PaidBanner paidBanner) {
                // A null banner or an empty image URL hides the whole view and skips all
                // reporting.
                if (paidBanner == null || TextUtils.isEmpty(paidBanner.img)) {
                    mView.getView().setVisibility(View.GONE);
                    return;
                }

                //发送曝光事件
                Analytics
                        .newEvent(isBike ? "bicy_bike_p_pay_over_banner_sw" : "bicy_p_pay_over_banner_sw")
                        .addParam("bizContent", paidBanner.getFirstBizContent())
                        .send(context);

                //发送CMS曝光事件
                LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.EXPOSURE, paidBanner.getTrackingList());
                // The campaign exposure is reported at position 0 on the converted card data, with
                // the current user id attached.
                CardData data = paidBanner.toCmsData();
                data.userId = RideUserUtils.getUid();
                LegoMonitorHelper.getInstance().reportCampaignAt(LegoMonitorHelper.EventType.EXPOSURE, 0, data);

                // Exposure has already been reported at this point, so it is sent even if the
                // image never loads.
                TechServices.getImageService().loadDrawable(paidBanner.img, new DrawableCallback() {
                    @Override
                    public void onResult(Drawable drawable) {
                        // A null drawable leaves visibility as it was; the view is shown only
                        // here, after the image is set.
                        if (drawable != null) {
                            mView.getMessageImageView().setImageDrawable(drawable);
                            mView.getMessageImageView().setVisibility(View.VISIBLE);
                            mView.getView().setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // Loading starts after the observer is attached, and the result arrives through onChanged
        // above: bike uses "bh-bike-paid-banner", anything else uses "bh-ebike-paid-banner".
        marketViewModel.loadPaidBanner(context, isBike ? "bh-bike-paid-banner" : "bh-ebike-paid-banner");

        // The listener sits on the root view, so a tap anywhere in the block is handled.
        mView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These defaults send an empty bizContent and an empty tracking list when there is
                // no banner or no link.
                String productLine = "";
                List trackingList = new ArrayList<>();
                // The value is read at click time, so the click reflects whichever banner was
                // posted last.
                MarketingConfigData.PaidBanner paidBanner = marketViewModel.getPaidBanner().getValue();
                // The link is wrapped in a WebViewModel under "key_data_model" and handed to the
                // listener hub as a bundle.
                if (paidBanner != null && !TextUtils.isEmpty(paidBanner.jumpLink)) {
                    WebViewModel webViewModel = new WebViewModel();
                    webViewModel.url = paidBanner.jumpLink;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_data_model", webViewModel);
                    ListenerHub.getInstance().handleUpdate(bundle);
                    // productLine and the tracking list are filled only when a link exists, so a
                    // banner without a link still reports a click with empty values.
                    productLine = paidBanner.getFirstBizContent();
                    trackingList = paidBanner.getTrackingList();
                }
                //发送点击事件
                Analytics
                        .newEvent(isBike ? "bicy_bike_p_pay_over_banner_ck" : "bicy_p_pay_over_banner_ck")
                        .addParam("bizContent", productLine)
                        .send(context);

                //发送CMS点击事件
                LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.CLICK, trackingList);
                // data stays null when no banner is cached and is passed to the campaign click
                // report as null.
                CardData data = null;
                if (paidBanner != null) {
                    data = paidBanner.toCmsData();
                    data.userId = RideUserUtils.getUid();
                }
                LegoMonitorHelper.getInstance().reportCampaignAt(LegoMonitorHelper.EventType.CLICK, 0, data);
            }
        });
    }
}
