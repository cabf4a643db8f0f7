/*
 * Drives the payment page's view states through a PaymentView: a loading state while the pay
 * result is queried, a success state, and the loading state of the pay button. Both show methods
 * branch on the view's payBtnClicked flag. When the pay button started the payment, progress and
 * success can appear on the button itself. Otherwise a full LoadingStateView is shown in the state
 * layout. onPayBtnClick and showLoadingOnPayBtn turn on interception in the root view, and hiding
 * the query view calls resetViewClickable.
 */
package com.didi.unifiedPay.component.view;

import android.content.Context;
import android.view.View;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.widget.LoadingStateView;

/**
 * 付款页面UI管理,该类只对view操作
 */

public class TripPayManager implements IPayManager {

    private PaymentView mView;
    private Context mContext;

    public TripPayManager(Context context, PaymentView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void showQueryPayResultView(boolean show) {
        if (show) {
            if (mView.mListener != null) {
                mView.mListener.onShowQueryPayResultView();
            }
            // When the button started the payment, any full-page loading view is hidden first so
            // progress shows only on the button.
            if (mView.payBtnClicked) {
                if (mView.isShowLoadingStateView()) {
                    mView.showLoadingView("", false);
                }
                showLoadingOnPayBtn();
            } else {
                String title = mContext.getString(R.string.oc_pay_loading_state_string);
                // In this branch show is always true, so the titled loading view is shown.
                mView.showLoadingView(title, show);
            }
        } else {
            mView.showLoadingView("", false);
            mView.resetViewClickable();
        }
    }


    @Override
    public void showSuccessView(boolean show, String speechStr) {
        if (show) {
            if (mView.mListener != null) {
                mView.mListener.onPaySuccess();
            }

            // Success goes on the button only if the button was clicked and the business view is
            // showing; otherwise a state view is used.
            if (mView.payBtnClicked && mView.isShowBizView()) {
                mView.showSuccessOnPayBtn();
            } else {
                boolean stateViewHasTop = false;
                LoadingStateView loadingStateView = null;

                // A LoadingStateView already at index 0 is reused in place, so it is not added
                // again and the layout visibility is left unchanged.
                if (mView.payStateLayout.getChildCount() > 0) {
                    View childAt = mView.payStateLayout.getChildAt(0);
                    if (childAt instanceof LoadingStateView) {
                        loadingStateView = (LoadingStateView) childAt;
                        stateViewHasTop = true;
                    }
                }

                if (null == loadingStateView) {
                    loadingStateView = new LoadingStateView(mContext);
                }

                loadingStateView.setText(speechStr);
                loadingStateView.changeState(LoadingStateView.State.SUCCESS_STATE);
                // Only a newly created view is added, and the business layout is hidden in favour
                // of the state layout.
                if (!stateViewHasTop) {
                    mView.showPayStateView(loadingStateView);
                    mView.payBizViewLayout.setVisibility(View.GONE);
                    mView.payStateLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Hiding removes every state view before the business layout is shown again.
            mView.payStateLayout.removeAllViews();
            mView.showBizViewLayout();
        }
    }

    @Override
    public void onPayBtnClick() {
        mView.setPayBtnState(PayBtnState.LOADING);
        mView.rootGroupView.setIntercept(true);
    }

    /**
     * 设置支付按钮正在加载中
     */
    private void showLoadingOnPayBtn() {
        // Interception is set only when it is not already on.
        if (!mView.rootGroupView.isIntercept()) {
            mView.rootGroupView.setIntercept(true);
        }
        mView.setPayBtnState(PayBtnState.LOADING);
    }
}
