/*
 * Placeholder card type: createView always returns null and ignores the listener, so the card
 * yields no view. The constructor only hands the card data and reporter to BaseLegoView.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.view.View;

import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.util.CmsEventReporter;

/**
 * 空白Banner，用于占位
 */
class EmptyBannerItem extends BaseLegoView {
    public EmptyBannerItem(Context context, String templateId, CardData cardInfo, CmsEventReporter tracker) {
        super(context, templateId, cardInfo, tracker);
    }

    @Override
    public View createView(final CmsEventListener listener) {
        return null;
    }
}
