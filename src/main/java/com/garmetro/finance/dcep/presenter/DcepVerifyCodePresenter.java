/*
 * Drives a verification-code step: it runs a 60-second resend countdown and sends prepay and
 * code-confirmed pay requests through DcepHttpManager. Results go back to a weakly held view. Each
 * timer tick and network callback checks inExistence first, so results are dropped once the view
 * is gone, a Fragment is detached, or a Dialog is no longer showing. Success and failure are
 * tagged PREPAY or PAY, while errors carry no tag, and startCountDown and stopCountDown control
 * the one timer the presenter owns.
 */
package com.garmetro.finance.dcep.presenter;

import android.app.Dialog;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.view.IDcepVerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：验证码
 * <p>
 *
 */
public class DcepVerifyCodePresenter {

    /**
     * Tags given with showSuccess and showFailure; their values differ from those in
     * DcepPayInfoPresenter.
     */
    public static final byte PREPAY = 0x8;
    public static final byte PAY = 0x9;
    private static final long COUNT_DOWN = 60 * 1000L;
    private static final long COUNT_INTERVAL = 1000L;
    private WeakReference<IDcepVerifyCodeView> mWeakReference;
    /**
     * Created once per presenter and reused on every restart: 60000 ms in total with one tick per
     * second.
     */
    private CountDownTimer mDownTimer = new CountDownTimer(COUNT_DOWN, COUNT_INTERVAL) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (inExistence()) {
                return;
            }
            // Passes whole seconds left, truncated, so 59400 ms gives 59.
            mWeakReference.get().countDown((int) (millisUntilFinished / COUNT_INTERVAL));
        }

        @Override
        public void onFinish() {
            if (inExistence()) {
                return;
            }
            // Sends 0 explicitly, since the last tick need not reach zero.
            mWeakReference.get().countDown(0);
        }
    };

    public DcepVerifyCodePresenter(IDcepVerifyCodeView verifyCodeView) {
        mWeakReference = new WeakReference<IDcepVerifyCodeView>(verifyCodeView);
    }

    public void startCountDown() {
        // Cancelling first drops any pending tick, so the restart runs from the full 60 seconds.
        mDownTimer.cancel();
        mDownTimer.start();
    }

    public void stopCountDown() {
        mDownTimer.cancel();
    }


    /**
     * 同授权确认获取验证码接口
     *
     * @param bindedWalletId 绑定记录id
     * @param bankCode 银行缩写
     */
    public void prePay(String bindedWalletId, String bankCode) {
        if (inExistence()) {
            return;
        }
        mWeakReference.get().showLoading();
        DcepHttpManager.getInstance().prepay(bindedWalletId, bankCode, new IDcepResponseListener<DcepPrepayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPrepayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mWeakReference.get().showSuccess(unifyResponse, PREPAY);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPrepayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mWeakReference.get().showFailure(unifyResponse, PREPAY);
            }

            @Override
            public void onError(String error) {
                if (inExistence()) {
                    return;
                }
                mWeakReference.get().showError();
            }
        });
    }

    /**
     * 同授权确认接口
     *
     * @param bindedWalletId 绑定记录id
     * @param bankCode 银行缩写
     */
    public void pay(String bindedWalletId, String bankCode, String vcode, String payMethod) {
        if (inExistence()) {
            return;
        }
        mWeakReference.get().showLoading();
        // Unlike DcepPayInfoPresenter.pay, the code entered by the user goes with this request.
        DcepHttpManager.getInstance().pay(bindedWalletId, bankCode, vcode, payMethod, new IDcepResponseListener<DcepPayResponse>() {

            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mWeakReference.get().showSuccess(unifyResponse, PAY);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> unifyResponse) {
                if (inExistence()) {
                    return;
                }
                mWeakReference.get().showFailure(unifyResponse, PAY);
            }

            @Override
            public void onError(String error) {
                if (inExistence()) {
                    return;
                }
                mWeakReference.get().showError();
            }
        });
    }

    /**
     * Any view that is not a Fragment is cast to Dialog and counts as present only while it is
     * showing.
     */
    private boolean inExistence() {
        if (mWeakReference == null || mWeakReference.get() == null) {
            return true;
        }
        IDcepVerifyCodeView verifyCodeView = mWeakReference.get();
        if (verifyCodeView instanceof Fragment) {
            Fragment fragment = (Fragment) verifyCodeView;
            return !fragment.isAdded() || fragment.isDetached();
        } else {
            Dialog dialog = (Dialog) verifyCodeView;
            return !dialog.isShowing();
        }
    }

    /**
     * 打点
     *
     * @param listener  NavigationListener
     * @param eventName 打点事件名
     * @param params    可变参数
     */
    public void omega(INavigationListener listener, String eventName, Object... params) {
        // Positional params in the reverse order of DcepPayInfoPresenter.omega: index 0 is the
        // error code and 1 the error message. Null entries are still put, and the event goes only
        // to DcepOmega.
        if (listener == null) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("channel_id", listener.getChannelId());
        if (params != null) {
            if (params.length > 0) {
                paramsMap.put("err_code", params[0]);
            }
            if (params.length > 1) {
                paramsMap.put("err_msg", params[1]);
            }
        }
        DcepOmega.trackEvent(eventName, paramsMap);
    }

}
