package com.didi.didipay.pay.view;

import android.content.Context;

import com.didi.didipay.pay.listenter.CardListViewCallback;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.view2.CardSelectView;

/**
 * The card picker page for a CardSelectView presenter: the pay page's card list, whose actions go
 * to the presenter. Binding a new card goes to showLoading and upgrading a card to showError, the
 * names that presenter gives its bind and sign pages.
 */
public class BindCardView extends DidipayCardListView implements DidipayUpdatableView {

    public BindCardView(Context context) {
        super(context);
    }

    @Override
    public void setCallback(final CardSelectView cardSelectView) {
        addListener(new CardListViewCallback() {
            @Override
            public void gotoBinding() {
                cardSelectView.showLoading();
            }

            @Override
            public void upgradeCard(String cardId) {
                cardSelectView.showError(cardId);
            }

            @Override
            public void onCardSelected(DidipayCardItem cardItem) {
                cardSelectView.selectCard(cardItem);
            }

            @Override
            public void onClose() {
                cardSelectView.release();
            }
        });
    }
}
