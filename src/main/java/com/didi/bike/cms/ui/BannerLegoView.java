/*
 * Builds a swipeable banner card from a card's JSON data, which is either one object or an array
 * of items. Items are filtered to those that can be shown, and third-party ad slots are announced
 * to the ActionListener by position. A LegoBanner with an ImageAdapter and a circle indicator is
 * returned. Page exposures and item clicks each send a tracker event, report to LegoMonitorHelper,
 * refresh the card's trackingParams and notify the CmsEventListener.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.CmsPage;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.ui.banner.DataBean;
import com.didi.bike.cms.ui.banner.ImageAdapter;
import com.didi.bike.cms.ui.banner.LegoBanner;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.utils.JsonUtils;
import com.youth.bannerpuhui.indicator.CircleIndicator;
import com.youth.bannerpuhui.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @Description 轮播样式
 */
public class BannerLegoView extends BaseLegoView {

  private ImageAdapter adapter;
  /**
   * Set through setListener. It must be set before createView, or the ad positions are never
   * announced.
   */
  private CmsPage.ActionListener listener;

  public BannerLegoView(Context context, String templateId, CardData data,
      CmsEventReporter tracker) {
    super(context, templateId, data, tracker);
  }

  @Override
  public void setListener(CmsPage.ActionListener listener) {
    this.listener = listener;
  }

  @Override
  public View createView(final CmsEventListener eventListener) {
    final List<DataBean> list;
    String item = cardInfo.data;
    // A payload starting with '{' is one object and becomes a one-item list; anything else goes to
    // the list parser. cardInfo.data must not be null here.
    if (item.startsWith("{")) {
      DataBean bean = JsonUtils.fromJson(cardInfo.data, DataBean.class);
      if (bean != null) {
        list = new ArrayList<>();
        list.add(bean);
      } else {
        list = null;
      }
    } else {
      list = JsonUtils.parseList(item, DataBean.class);
    }
    // A null or empty list, including a failed parse, yields no view.
    if (list == null || list.isEmpty()) {
      return null;
    }

    List<DataBean> displayList = new ArrayList<>();
    // Items that use a third-party ad SDK are kept even without an image; all others are kept only
    // when they have an image.
    for (DataBean dataBean : list) {
      if (dataBean.use3rdAdSdk()) {
        displayList.add(dataBean);
      } else if (!TextUtils.isEmpty(dataBean.img)) {
        displayList.add(dataBean);
      }
    }
    if (displayList.isEmpty()) {
      return null;
    }

    // index is the position in displayList, not in the raw data. For [image, ad, ad] the listener
    // gets onAction(templateId, 1), then onAction(templateId, 2).
    int index = 0;
    for (DataBean dataBean : displayList) {
      if (dataBean.use3rdAdSdk() && listener != null) {
        listener.onAction(templateId, index);
      }
      index++;
    }

    LegoBanner banner = new LegoBanner(context, new LegoBanner.PageReporter() {
      @Override
      public void onPageReported(int idx) {
        // Tracker frames and content use idx as given, while reportCampaignAt gets idx - 1. The
        // click handler uses the same offset: i + 1 for frames, i for campaigns.
        Map<String, Object> params = new HashMap<>();
        String bizContent = tracker.getContentAt(idx);
        params.put("frame", idx);
        params.put("biz_content", bizContent);
        tracker.sendEvent("phpub_cms_view_sw", params);
        LegoMonitorHelper.getInstance()
            .reportEvents(context, LegoMonitorHelper.EventType.EXPOSURE, cardInfo.getTrackingList());
        // trackingParams is replaced with the tracker's current map before biz_content is added.
        // The campaign report carries this page's content only when that content is non-empty.
        cardInfo.trackingParams = tracker.getTrackingParams();
        if (!TextUtils.isEmpty(bizContent)) {
          cardInfo.trackingParams.put("biz_content", bizContent);
        }
        LegoMonitorHelper.getInstance()
            .reportCampaignAt(LegoMonitorHelper.EventType.EXPOSURE, idx - 1, cardInfo);
        if (eventListener != null) {
          CmsEvent event = new CmsEvent(templateId, cardInfo.cardType);
          event.index = idx;
          event.content = bizContent;
          eventListener.onExposure(event);
        }
      }
    });
    banner.setAdapter(adapter = new ImageAdapter(displayList));
    banner.setIndicator(new CircleIndicator(context));
    // ARGB colours: the selected dot is opaque white, and the others are white at alpha 0x4D,
    // about 30%.
    banner.setIndicatorSelectedColor(0xFFFFFFFF)
        .setIndicatorNormalColor(0x4DFFFFFF);

    banner.setOnBannerListener(new OnBannerListener<DataBean>() {
      @Override
      public void OnBannerClick(DataBean data, int i) {
        handleClick(data, i);
      }

      private void handleClick(DataBean data, int idx) {
        String jumpLink = data.jumpLink;
        // An item with neither a mini-program target nor a jump link is not clickable: no event is
        // sent and the listener is not told.
        if (!data.isWxMiniProgram() && TextUtils.isEmpty(jumpLink)) {
          return;
        }

        Map<String, Object> params = new HashMap<>();
        String bizContent = tracker.getContentAt(idx + 1);
        params.put("frame", idx + 1);
        params.put("element_id", 201);
        params.put("biz_content", bizContent);
        params.put("action", "jump");
        tracker.sendEvent("phpub_cms_view_ck", params);
        LegoMonitorHelper.getInstance()
            .reportEvents(context, LegoMonitorHelper.EventType.CLICK, cardInfo.getTrackingList());
        cardInfo.trackingParams = tracker.getTrackingParams();
        if (!TextUtils.isEmpty(bizContent)) {
          cardInfo.trackingParams.put("biz_content", bizContent);
        }
        LegoMonitorHelper.getInstance()
            .reportCampaignAt(LegoMonitorHelper.EventType.CLICK, idx, cardInfo);
        if (eventListener != null) {
          CmsEvent event = new CmsEvent(templateId, cardInfo.cardType, 201);
          event.index = idx + 1;
          event.url = jumpLink;
          // getJumpUrlAt takes the zero-based position, unlike index and frame above.
          event.jumpUrl = cardInfo.getJumpUrlAt(idx);
          event.content = bizContent;
          // Indexes the raw data by the clicked item's own position there, since items may have
          // been dropped.
          event.dataJson = getJsonItem(item, list.indexOf(data));
          eventListener.onClick(event);
        }
      }
    });

    return banner;
  }

  /**
   * Returns the item at index from a JSON array, or the whole string when parsing or lookup fails.
   * A single-object payload, or an index of -1 from indexOf, both return json unchanged.
   */
  private String getJsonItem(String json, int index) {
    try {
      JSONArray array = new JSONArray(json);
      return array.getString(index);
    } catch (Exception e) {
      return json;
    }
  }
}
