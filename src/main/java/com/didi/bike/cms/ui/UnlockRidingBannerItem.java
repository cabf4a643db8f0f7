/*
 * Builds the unlock-guide banner. createView parses the card's JSON into UnlockRidingBannerData
 * and, only when it is valid, inflates a layout that shows its text. A tap is handled only when
 * the data has a link URL; it sends a click event, a campaign click report and a CmsEvent carrying
 * that URL. Each attach to a window sends an exposure event, a campaign exposure report and an
 * exposure callback. Before each campaign report, the reporter's tracking parameters are written
 * onto cardInfo, which is passed along.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.R;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.ui.unlockriding.UnlockRidingBannerData;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开锁引导banner
 */
class UnlockRidingBannerItem extends BaseLegoView {
    public UnlockRidingBannerItem(Context context, String templateId, CardData cardInfo, CmsEventReporter tracker) {
        super(context, templateId, cardInfo, tracker);
    }

    @Override
    public View createView(final CmsEventListener listener) {
        final UnlockRidingBannerData data = JsonUtils.fromJson(cardInfo.data, UnlockRidingBannerData.class);
        // Unparsable or invalid data returns null, so no banner is shown.
        if (data == null || !data.isValid()) {
            return null;
        }

        // With a null root, the layout's own layout_ attributes are not applied; the caller sets
        // the layout params when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.lego_unlock_riding_banner_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tips_content);
        textView.setText(data.content);

        // With no link URL no click listener is set, so taps are neither tracked nor passed to the
        // listener.
        if (!TextUtils.isEmpty(data.linkUrl)) {
            // Copied into a final local so the anonymous listener can capture it.
            final String linkUrl = data.linkUrl;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //埋点上报
                    Map<String, Object> params = new HashMap<>();
                    // 401 marks this banner's element and matches the id given to the CmsEvent
                    // below.
                    params.put("element_id", 401);
                    params.put("action", "jump");
                    tracker.sendEvent("phpub_cms_view_ck", params);

                    //监测上报
                    cardInfo.trackingParams = tracker.getTrackingParams();
                    LegoMonitorHelper.getInstance().reportCampaign(context, LegoMonitorHelper.EventType.CLICK, cardInfo);

                    //回调给业务层
                    if (listener != null) {
                        CmsEvent ce = new CmsEvent(templateId, cardInfo.cardId, 401);
                        ce.url = linkUrl;
                        ce.jumpUrl = cardInfo.getJumpUrl();
                        ce.content = tracker.getBizContent();
                        listener.onClick(ce);
                    }
                }
            });
        }

        //曝光上报
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                //埋点上报
                tracker.sendSimpleEvent("phpub_cms_view_sw");

                //监测上报
                cardInfo.trackingParams = tracker.getTrackingParams();
                LegoMonitorHelper.getInstance().reportCampaign(context, LegoMonitorHelper.EventType.EXPOSURE, cardInfo);

                //回调给业务层
                if (listener != null) {
                    CmsEvent ce = new CmsEvent(templateId, cardInfo.cardId);
                    ce.content = tracker.getBizContent();
                    listener.onExposure(ce);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });

        return view;
    }
}
