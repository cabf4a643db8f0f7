/*
 * Drives the card-list screen. update stores the pay info that gotoBinding and upgradeCard read
 * later, so it must run before either of them. Choosing a card or closing returns to the caller
 * through onMainBack with one of the result codes below. Binding or upgrading opens an H5 page,
 * and onActivityResult catches its result by request code.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.DidipayCardListView;
import com.didi.didipay.pay.view.ICardListView;

import java.util.HashMap;
import java.util.Map;

public class CardListPresenter extends BaseCardPresenter {

    private DidipayGetPayInfo mPayInfo;

    /**
     * Result codes handed back through onMainBack so the caller can tell a close, a chosen card
     * and a finished binding apart.
     */
    public static final int RESULT_CODE_CLOSE = 0x2001;
    public static final int RESULT_CODE_CARD_SELECTED = 0x2002;
    public static final String KEY_CARD_SELECTED = "key_card_selected";
    public static final int RESULT_CODE_BIND_SUCCESS = 0x2003;


    /**
     * These request codes tag the two H5 flows, so onActivityResult answers only to pages this
     * presenter opened.
     */
    protected final int REQUEST_CODE_BINDING = 0x3001;
    protected final int REQUEST_CODE_UPGRADE = 0x3002;

    @Override
    public void update(Object data) {
        super.update(data);
        // A null argument skips the view update but still sets mPayInfo to null.
        mPayInfo = (DidipayGetPayInfo) data;
    }

    @Override
    protected ICardListView getCardListView() {
        return new DidipayCardListView(getContext());
    }

    @Override
    public void onClose() {
        onMainBack(this, 4353, RESULT_CODE_CLOSE, null, true);
    }

    @Override
    public void onCardSelected(DidipayCardItem cardItem) {
        // Cards whose isDisplay is false are ignored, and nothing is returned for them.
        if (cardItem.isDisplay()) {
            Intent intent = new Intent();
            intent.putExtra(KEY_CARD_SELECTED, cardItem);
            onMainBack(this, 4353, RESULT_CODE_CARD_SELECTED, intent, true);
        }
    }

    @Override
    public void gotoBinding() {
        if (mPayInfo.extra_info != null && mPayInfo.extra_info.bindCardInfo != null) {
            DidipayEventBus eventBus = DidipayEventBus.getPublisher();
            eventBus.publish("didipay_event_screen_shot", true);
            // When the task has no pay params, prePayId stays null and is still put into the map.
            String prePayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
            Map<String, String> params = new HashMap<>();
            params.put("prepay_id", prePayId);
            // credit_default_checked is added only when a default credit selection is cached.
            if (!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())) {
                params.put("credit_default_checked", "1");
            }

            String totalAmount = "";
            if (mPayInfo.order_info != null && !TextUtils.isEmpty(mPayInfo.order_info.total_amount)) {
                totalAmount = mPayInfo.order_info.total_amount;
            }

            // order_amount is sent only when the order has a non-empty total, while
            // is_account_upgrade is always "0" on this binding path.
            HashMap<String, String> otherExtInfo = new HashMap<>();
            if (!TextUtils.isEmpty(totalAmount)) {
                otherExtInfo.put("order_amount", totalAmount);
            }
            otherExtInfo.put("is_account_upgrade", "0");
            setOtherExtInfo(otherExtInfo);

            String url = DidipayUrlUtils.appendParams(mPayInfo.extra_info.bindCardInfo.bind_card_url, params);
            gotoH5Activity((Activity) getContext(), url, REQUEST_CODE_BINDING);
        }
    }

    @Override
    public void upgradeCard(String cardId) {
        if (mPayInfo.extra_info != null && mPayInfo.extra_info.bindCardInfo != null) {
            // cardId is joined with a leading ampersand, so a card id of 42 adds "&cardId=42" to
            // card_sign_url before the pay params' extInfo, which may be null, is appended.
            String u = mPayInfo.extra_info.bindCardInfo.card_sign_url + "&cardId=" + cardId;
            Map<String, String> extInfo =  DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().extInfo;
            String url = DidipayUrlUtils.appendParams(u, extInfo);
            gotoH5Activity((Activity) getContext(), url, REQUEST_CODE_UPGRADE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 131074 result from either H5 request goes back as RESULT_CODE_BIND_SUCCESS,
        // carrying the page's intent; any other combination is ignored.
        if ((requestCode == REQUEST_CODE_BINDING || requestCode == REQUEST_CODE_UPGRADE) && resultCode == 131074) {
            onMainBack(this, 4353, RESULT_CODE_BIND_SUCCESS, data, false);
        }
    }

}
