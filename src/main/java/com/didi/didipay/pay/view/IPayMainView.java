package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

/**
 * The pay main page: the order, the card and coupon, and the loading, error and success states.
 */
public interface IPayMainView extends IPayBaseView {

    void update(DidipayGetPayInfo payInfo, boolean notUseCoupon);

    void showLoading();

    void hideLoading(boolean isShowError);

    void dismissLoading();

    void showRefreshing();

    void showError(DidipayErrorStateView.ErrorStateConfig item, DidipayErrorStateView.FailViewListener listener);

    void showSuccess(DidipayResultInfoResponse successInfo);

    void addListener(MainViewCallback listener);
}
