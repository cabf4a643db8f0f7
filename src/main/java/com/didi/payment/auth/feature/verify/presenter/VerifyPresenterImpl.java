package com.didi.payment.auth.feature.verify.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.contract.Contract;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.view.PayBaseToast;

/**
 * The verify dialog's presenter. The flow itself (channel list, the channel's verification and
 * the identity query) is {@link VerifyPresenter}'s; this class drives it with the dialog's
 * calls and shows its states on the dialog.
 */
public class VerifyPresenterImpl implements Contract.Presenter {

    private final Contract.View2 view;
    private final VerifyPresenter flow;
    /** Whether the open button's action runs; the dialog's button starts enabled. */
    private boolean openEnabled = true;

    public VerifyPresenterImpl(final Contract.View2 view) {
        this.view = view;
        this.flow = new VerifyPresenter(new VerifyContract.View() {
            @Override
            public void showLoadingDialog(String message) {
                view.showMessage(message);
            }

            @Override
            public void dismissLoadingDialog() {
                view.showLoading();
            }

            @Override
            public Context getContext() {
                return view.getContext();
            }

            @Override
            public Fragment getFragment() {
                return view.getFragment();
            }

            @Override
            public void refreshUI(VerifyBean verifyBean) {
                view.showChannels(verifyBean);
            }

            @Override
            public void hideRetryPage() {
                view.showContent();
            }

            @Override
            public void showRetryPage() {
                view.hideLoading();
            }

            @Override
            public void onNetworkError() {
                view.showRetry();
            }

            @Override
            public void close() {
                view.showEmpty();
            }
        });
    }

    @Override
    public void beginVerify(VerifyParam param, final PayResultCallback callback) {
        flow.setVerifyInfo(param, callback == null ? null : new VerifyCallback() {
            @Override
            public void onSuccess(int channelId, String value) {
                callback.onSuccess(channelId, value);
            }

            @Override
            public void onFailure(int channelId, int errNo) {
                callback.onFail(channelId, errNo);
            }
        });
    }

    @Override
    public void loadData(int productLine, boolean isSupportCash) {
        flow.requestChannelList(productLine, isSupportCash);
    }

    /**
     * -3 is a failed request, which offers a retry; any other code is a failed verification.
     */
    @Override
    public void showError(int resultCode) {
        if (resultCode == -3) {
            view.showRetry();
        } else {
            PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
        }
    }

    @Override
    public void selectChannel(int channelId) {
        if (!openEnabled) {
            return;
        }
        flow.authVerify(channelId);
    }

    /**
     * False only while a mini-program verification waits for its answer.
     */
    @Override
    public boolean hasSelectedChannel() {
        return flow.hasWxMiniAppVerifyResult();
    }

    /**
     * The answer a channel's app sent back (an open id or an auth code, by its code) is checked
     * with the server.
     */
    @Override
    public void onResult(int requestCode, int resultCode, String message) {
        flow.requestIdentityVerify(requestCode, resultCode, message);
    }

    @Override
    public void queryVerifyResult(int channelId) {
        flow.requestIdentityVerify(channelId);
    }

    @Override
    public void setButtonEnabled(int buttonModel, boolean isEnable) {
        openEnabled = isEnable;
    }
}
