/*
 * Builds the content view of a dialog card from its JSON data. An image-only payload becomes a
 * double-height clickable image. Otherwise the image is shown with whichever title, content and
 * button are present, and the close icon is hidden. Clicks send a phpub_cms_view_ck tracker event
 * with idx 0 for the image or 1 for the button, and pass a CmsEvent with the jump link to the
 * listener.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.R;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.data.DialogLayoutResp;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.utils.JsonUtils;

/**
 * @Description 弹框样式
 */
class DialogLegoView extends BaseLegoView {

  public DialogLegoView(Context context, String templateId, CardData data,
      CmsEventReporter tracker) {
    super(context, templateId, data, tracker);
  }

  @Override
  public View createView(final CmsEventListener eventListener) {
    DialogLayoutResp resp = JsonUtils.fromJson(cardInfo.data, DialogLayoutResp.class);
    // Data that fails to parse yields no view.
    if (resp == null) {
      return null;
    }

    View dialogView = LayoutInflater.from(context)
        .inflate(R.layout.lego_fullscreen_dialog_layout, null);

    ImageView iv = dialogView.findViewById(R.id.dialog_ad_iv);
    if (resp.onlyImgView()) {
      ViewGroup.LayoutParams params = iv.getLayoutParams();
      // Doubles whatever height the layout gives the image; for example, 180px becomes 360px.
      params.height *= 2;
      iv.setLayoutParams(params);
      TechServices.getImageService().loadImage(resp.img, 0, iv);

      // Element 201 marks this image click, as in the banner and image cards.
      iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          tracker.sendEventWithParam("phpub_cms_view_ck", "idx", 0);
          if (eventListener != null) {
            CmsEvent event = new CmsEvent(templateId, cardInfo.cardType, 201);
            event.url = resp.jumpLink;
            event.jumpUrl = cardInfo.getJumpUrl();
            eventListener.onClick(event);
          }
        }
      });
      // Returns before the close icon below is hidden, so in this case the icon keeps the
      // visibility set in the layout.
      return dialogView;
    }

    // In this case the image gets no click listener; only the button is clickable.
    TechServices.getImageService().loadImage(resp.img, 0, iv);

    if (!TextUtils.isEmpty(resp.title)) {
      TextView tv = dialogView.findViewById(R.id.dialog_title);
      tv.setText(resp.title);
      tv.setVisibility(View.VISIBLE);
    }

    if (!TextUtils.isEmpty(resp.content)) {
      TextView tv = dialogView.findViewById(R.id.dialog_content);
      tv.setText(resp.content);
      tv.setVisibility(View.VISIBLE);
    }

    // With no button label, the button gets neither text nor a listener, and its visibility is
    // left as in the layout.
    if (!TextUtils.isEmpty(resp.btnTitle)) {
      Button btn = dialogView.findViewById(R.id.dialog_btn);
      btn.setText(resp.btnTitle);
      btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          tracker.sendEventWithParam("phpub_cms_view_ck", "idx", 1);
          if (eventListener != null) {
            // Element 101 marks the button click, against 201 for the image-only click.
            CmsEvent event = new CmsEvent(templateId, cardInfo.cardType, 101);
            event.url = resp.jumpLink;
            event.jumpUrl = cardInfo.getJumpUrl();
            eventListener.onClick(event);
          }
        }
      });
      btn.setVisibility(View.VISIBLE);
    }

    View closeIv = dialogView.findViewById(R.id.dialog_close_iv);
    closeIv.setVisibility(View.GONE);

    return dialogView;
  }
}
