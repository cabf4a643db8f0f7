/*
 * Builds a plain image banner from a CMS card. createView parses the card's JSON data into a
 * DataBean and shows its image, then wires two reporting paths. A tap sends a click event, a
 * campaign click report and a CmsEvent to the listener. Each attach to a window sends the matching
 * exposure event, report and callback. Before each campaign report, the reporter's tracking
 * parameters are copied onto the shared cardInfo, which reportCampaign receives.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.ui.banner.DataBean;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通图片banner
 */
class ImageBannerItem extends BaseLegoView {
    public ImageBannerItem(Context context, String templateId, CardData cardInfo, CmsEventReporter tracker) {
        super(context, templateId, cardInfo, tracker);
    }

    @Override
    public View createView(final CmsEventListener listener) {
        final DataBean bean = JsonUtils.fromJson(cardInfo.data, DataBean.class);
        // No parsed data or an empty image URL gives null, so the card produces no view.
        if (bean == null || TextUtils.isEmpty(bean.img)) {
            return null;
        }

        ImageView view = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        TechServices.getImageService().loadImage(bean.img, 0, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击上报
                Map<String, Object> params = new HashMap<>();
                params.put("element_id", 201);
                tracker.sendEvent("phpub_cms_view_ck", params);

                params.put("action", "jump");

                //监测上报
                cardInfo.trackingParams = tracker.getTrackingParams();
                LegoMonitorHelper.getInstance().reportCampaign(context, LegoMonitorHelper.EventType.CLICK, cardInfo);

                //回调给业务层
                if (listener != null) {
                    // 201 is the same element id as in the click event above, so the callback and
                    // the tracking event name one element.
                    CmsEvent ce = new CmsEvent(templateId, cardInfo.cardId, 201);
                    // url carries the link from the card's data, while jumpUrl comes from the card
                    // itself.
                    ce.url = bean.jumpLink;
                    ce.jumpUrl = cardInfo.getJumpUrl();
                    ce.content = tracker.getBizContent();
                    listener.onClick(ce);
                }
            }
        });

        // Runs on every attach, not only the first, so a view that is detached and attached again
        // reports exposure again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                //曝光上报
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
