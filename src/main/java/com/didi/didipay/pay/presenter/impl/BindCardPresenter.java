/*
 * Presents the bank card list for payment. update stores the pay info and passes it to the view,
 * and card choices and closing are sent back through forwardResult under 4353. Bind and sign pages
 * open as web pages, and their successful results are forwarded too. Several CardSelectView
 * callbacks are used for other actions, as noted on each.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.BindCardView;
import com.didi.didipay.pay.view.DidipayUpdatableView;

import java.util.HashMap;

public class BindCardPresenter extends ViewBasePresenter {

    /**
     * Request codes for the bind page and the card sign page; onActivityResult accepts either one.
     */
    protected final int bindRequestCode = 0x3001;
    protected final int signRequestCode = 0x3002;
    private DidipayGetPayInfo payInfo;

    @Override
    public void update(Object object) {
        super.update(object);
        // The object must be a DidipayGetPayInfo or the cast throws; the page-opening methods read
        // payInfo without a null check, so update must run first.
        payInfo = (DidipayGetPayInfo)object;
    }

    @Override
    protected DidipayUpdatableView createView() {
        return new BindCardView(getContext());
    }

    @Override
    public void release() {
        // Closing forwards result 8193 with no data.
        forwardResult(this, 4353, 8193, null, true);
    }


    @Override
    public void selectCard(DidipayCardItem cardItem) {
        // Only cards that report isDisplay are forwarded, with the card under key_card_selected;
        // other cards are ignored.
        if (cardItem.isDisplay()) {
            Intent data = new Intent();
            data.putExtra("key_card_selected", cardItem);
            forwardResult(this, 4353, 8194, data, true);
        }
    }

    @Override
    public void showLoading() {

        // This callback opens the bind-card page, but only when the pay info carries bind card
        // info.
        if (payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null) {
            DidipayEventBus.getInstance().track("didipay_event_screen_shot", true);
            String prePayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("prepay_id", prePayId);
            // credit_default_checked is set to "1" whenever the holder has any non-empty value.
            if(!TextUtils.isEmpty(AbsParamsHolder.getInstance().getCreditDefaultChecked())){
                hashMap.put("credit_default_checked", "1");
            }

            String orderAmount = "";
            if(payInfo.order_info != null && !TextUtils.isEmpty(payInfo.order_info.total_amount)){
                orderAmount = payInfo.order_info.total_amount;
            }
            HashMap<String, String> ext = new HashMap<>();
            // order_amount is left out when the total is missing or empty; is_account_upgrade is
            // always "0".
            if (!TextUtils.isEmpty(orderAmount)) {
                ext.put("order_amount", orderAmount);
            }
            ext.put("is_account_upgrade", "0");
            setExtInfo(ext);
            String bindCardUrl = DidipayUrlUtils.appendParams(payInfo.extra_info.bindCardInfo.bind_card_url, hashMap);
            openWebPage((Activity) getContext(), bindCardUrl, bindRequestCode);
        }
    }

    @Override
    public void showError(String cardId) {
        if (payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null) {
            // The card id is appended with "&", so card_sign_url is expected to hold a query
            // string already; the task's extInfo is appended after it.
            String cardSignUrl = payInfo.extra_info.bindCardInfo.card_sign_url + "&cardId=" + cardId;
            cardSignUrl = DidipayUrlUtils.appendParams(cardSignUrl, DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().extInfo);
            openWebPage((Activity) getContext(), cardSignUrl, signRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 131074 result from either page is forwarded, as 8195 with the page's data; any
        // other result is dropped.
        if ((requestCode == bindRequestCode || requestCode == signRequestCode) && resultCode == 131074) {
            forwardResult(BindCardPresenter.this, 4353, 8195, data, false);
        }
    }
}
