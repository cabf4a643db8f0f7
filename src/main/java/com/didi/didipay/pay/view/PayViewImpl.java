package com.didi.didipay.pay.view;

import android.content.Context;

import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.presenter.impl.DidipayPayPresenter;
import com.didi.didipay.pay.view2.ResultView;

/**
 * The cashier's main page for a ResultView presenter: the pay page of {@link DidipayMainView},
 * whose actions go to the presenter under the names it gives them (the card list is showLoading,
 * paying is hideLoading, loading the coupons is onFinish, the balance switch is showToast, a
 * protocol link is appendUtmParams and closing is release).
 */
public class PayViewImpl extends DidipayMainView implements DidipayPayInfoView {

    public PayViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(final ResultView resultView) {
        addListener(new MainViewCallback() {
            @Override
            public void gotoCardListPage() {
                resultView.showLoading();
            }

            @Override
            public void gotoCouponPage(DidipayCouponInfo couponInfo) {
                if (resultView instanceof DidipayPayPresenter) {
                    ((DidipayPayPresenter) resultView).startCouponSelect(couponInfo);
                }
            }

            @Override
            public void updateCouponPage(DidipayCouponInfo couponInfo) {
                if (resultView instanceof DidipayPayPresenter) {
                    ((DidipayPayPresenter) resultView).updateCoupon(couponInfo);
                }
            }

            @Override
            public void doPay() {
                resultView.hideLoading();
            }

            @Override
            public void getCouponInfo() {
                resultView.onFinish();
            }

            @Override
            public void updateChangeInfo(String selectState) {
                resultView.showToast(selectState);
            }

            @Override
            public void openProtocolPage(String url) {
                resultView.appendUtmParams(url);
            }

            @Override
            public void onClose() {
                resultView.release();
            }
        });
    }

    @Override
    public void showPayResult(DidipayResultInfoResponse response) {
        showSuccess(response);
    }

    /** Leaves the loading state for the error page when visible, else for the content. */
    @Override
    public void setErrorVisible(boolean visible) {
        hideLoading(visible);
    }

    @Override
    public void showContent() {
        dismissLoading();
    }

    /** Keeps the page on screen while the pay info is refreshed. */
    @Override
    public void showSuccessState() {
        showRefreshing();
    }
}
