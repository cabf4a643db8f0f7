/*
 * Base for the card views. It keeps the context, template ID, card data and event reporter that
 * subclasses read when building and tracking their views.
 */
package com.didi.bike.cms.ui;

import android.content.Context;

import com.didi.bike.cms.CmsPage;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.util.CmsEventReporter;

abstract class BaseLegoView implements LegoView {

  protected final Context context;
  protected final String templateId;
  protected final CardData cardInfo;
  protected final CmsEventReporter tracker;

  public BaseLegoView(Context context, String templateId, CardData data,
      CmsEventReporter tracker) {
    this.context = context;
    this.templateId = templateId;
    this.cardInfo = data;
    this.tracker = tracker;
  }

  /**
   * No-op by default; only subclasses that override it, such as BannerLegoView, receive the
   * ActionListener.
   */
  @Override
  public void setListener(CmsPage.ActionListener listener) {
    //do nothing
  }
}
