/*
 * Base for card-list presenters. onCreate builds the view from the subclass factory when a context
 * is available, registers this presenter as the view's callback listener and attaches the view.
 * After that, update passes any non-null data on to the presenter's view.
 */
package com.didi.didipay.pay.presenter.impl;

import com.didi.didipay.pay.listenter.CardListViewCallback;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.view.ICardListView;

public abstract class BaseCardPresenter extends IPresenter<ICardListView> implements CardListViewCallback {

    protected ICardListView mCardListView;

    public void update(Object data) {
        if (data != null) mView.update(data);
    }

    public void onCreate() {
        if (getContext() != null) {
            mCardListView = getCardListView();
        }
        mCardListView.addListener(this);
        setView(mCardListView);
    }

    protected abstract ICardListView getCardListView();

    public void onDestroy() {
    }

}
