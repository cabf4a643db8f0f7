/*
 * Picks the LegoView class for a card from its cardType. It tests dialog, banner, align-bottom
 * image, infoflow text and open-screen types in that order, so the first matching test wins, and
 * unmatched types get EmptyBannerItem. The card data must be non-null because its cardType is read
 * first.
 */
package com.didi.bike.cms.ui;

import android.content.Context;

import com.didi.bike.cms.TemplateTypes;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.util.CmsEventReporter;

public class LegoViewFactory {

  public static LegoView create(Context context, String templateId,
      CardData data, CmsEventReporter tracker) {
    String cardType = data.cardType;
    if (TemplateTypes.isDialogTemplate(cardType)) {
      return new DialogLegoView(context, templateId, data, tracker);
    } else if (TemplateTypes.isBannerTemplate(cardType)) { //轮播
      return new BannerLegoView(context, templateId, data, tracker);
    } else if (TemplateTypes.isAlignBottomImage(cardType)) { //紧贴底部
      return new LegoImageView(context, templateId, data, tracker);
    } else if (TemplateTypes.isInfoflowText(cardType)) {
      return new UnlockRidingBannerItem(context, templateId, data, tracker);
    } else if (TemplateTypes.isOpenScreen(cardType)) {
      return new ImageBannerItem(context, templateId, data, tracker);
    } else {
      return new EmptyBannerItem(context, templateId, data, tracker);
    }
  }
}
