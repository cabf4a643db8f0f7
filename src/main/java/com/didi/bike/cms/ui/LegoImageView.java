/*
 * Builds a single-image card from the card's JSON data as an AlignBottomImageView. Two listeners
 * are bound: the first reports a jump click as element 201, the second a close as element 101.
 * Each sends a phpub_cms_view_ck tracker event, refreshes the card's trackingParams and reports to
 * LegoMonitorHelper. Each then passes a CmsEvent with the tracker's business content to the
 * listener. Every attach to a window reports an exposure in the same way.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.ui.alignbottom.AlignBottomImageView;
import com.didi.bike.cms.ui.banner.DataBean;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

class LegoImageView extends BaseLegoView {

  public LegoImageView(Context context, String templateId, CardData data,
      CmsEventReporter tracker) {
    super(context, templateId, data, tracker);
  }

  @Override
  public View createView(final CmsEventListener eventListener) {
    final DataBean bean = JsonUtils.fromJson(cardInfo.data, DataBean.class);
    // Data that fails to parse or has no image yields no view.
    if (bean == null || TextUtils.isEmpty(bean.img)) {
      return null;
    }

    AlignBottomImageView imageView = new AlignBottomImageView(context);
    imageView.bind(bean, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("element_id", 201);
        tracker.sendEvent("phpub_cms_view_ck", params);
        params.put("action", "jump");
        // Refreshed before each report, so the campaign carries the tracker's current params.
        cardInfo.trackingParams = tracker.getTrackingParams();
        LegoMonitorHelper.getInstance()
            .reportCampaign(context, LegoMonitorHelper.EventType.CLICK, cardInfo);
        if (eventListener != null) {
          CmsEvent event = new CmsEvent(templateId, cardInfo.cardId, 201);
          event.url = bean.jumpLink;
          // Both the item's own jump link and the card-level jump URL are passed on.
          event.jumpUrl = cardInfo.getJumpUrl();
          event.content = tracker.getBizContent();
          eventListener.onClick(event);
        }
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("element_id", 101);
        params.put("action", "close");
        tracker.sendEvent("phpub_cms_view_ck", params);
        cardInfo.trackingParams = tracker.getTrackingParams();
        LegoMonitorHelper.getInstance()
            .reportCampaign(context, LegoMonitorHelper.EventType.CLOSE, cardInfo);
        if (eventListener != null) {
          CmsEvent event = new CmsEvent(templateId, cardInfo.cardId, 101);
          event.content = tracker.getBizContent();
          eventListener.onClick(event);
        }
      }
    });

    // Fires on every attach, so a view that is detached and attached again reports another
    // exposure.
    imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        tracker.sendSimpleEvent("phpub_cms_view_sw");
        cardInfo.trackingParams = tracker.getTrackingParams();
        LegoMonitorHelper.getInstance()
            .reportCampaign(context, LegoMonitorHelper.EventType.EXPOSURE, cardInfo);
        if (eventListener != null) {
          CmsEvent event = new CmsEvent(templateId, cardInfo.cardId);
          event.content = tracker.getBizContent();
          eventListener.onExposure(event);
        }
      }

      @Override
      public void onViewDetachedFromWindow(View v) {

      }
    });

    return imageView;
  }
}
