/*
 * Runs a 60-second, one-tick-per-second countdown for a verify-code view and sends its send-code
 * and submit-code network requests. The view is held only weakly. Every timer tick and every
 * network callback first checks that the view still exists and is on screen, and drops the result
 * if it is not. Results go back to the view with the tag 8 for the prepay request and 9 for the
 * pay request. The view must be a Fragment or a Dialog, as the validity check casts to one or the
 * other.
 */
package com.garmetro.finance.dcep.presenter;

import android.app.Dialog;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.IDcepResponseListener;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.view.IDcepVerifyCodeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CountdownPresenter {

    /**
     * A weak reference, so a running timer or a pending request does not keep a closed screen in
     * memory.
     */
    private WeakReference<IDcepVerifyCodeView> viewRef;
    /**
     * Counts 60000 ms in 1000 ms steps. onTick passes whole seconds by truncation, so 59400 ms
     * left is reported as 59.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (isViewInvalid()) return;
            viewRef.get().countDown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Like onTick, this checks the view first.
            if (isViewInvalid()) return;
            // A final 0 is sent because truncated ticks may never deliver a 0 value before the
            // timer finishes.
            viewRef.get().countDown(0);
        }
    };

    public CountdownPresenter(IDcepVerifyCodeView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Cancelling first makes a second call restart the count from 60 instead of leaving an earlier
     * countdown running beside it.
     */
    public void start() {
        timer.cancel();
        timer.start();
    }

    /**
     * Stops the ticks only. A send or submit request already under way still reports back to the
     * view.
     */
    public void cancel() {
        timer.cancel();
    }

    /**
     * Shows loading, then asks the server for a prepay. Success and failure reach the view with
     * tag 8, and a transport error reaches it as showError with no response.
     */
    public void sendCode(String orderNo, String outBusinessId) {
        if (isViewInvalid()) return;
        viewRef.get().showLoading();
        DcepHttpManager.getInstance().prepay(orderNo, outBusinessId, new IDcepResponseListener<DcepPrepayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewInvalid()) return;
                viewRef.get().showSuccess(response, 8);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPrepayResponse> response) {
                if (isViewInvalid()) return;
                viewRef.get().showFailure(response, 8);
            }

            @Override
            public void onError(String errorMsg) {
                if (isViewInvalid()) return;
                viewRef.get().showError();
            }
        });
    }


    /**
     * Same flow as sendCode, with the entered payCode posted to the pay request and results tagged
     * 9.
     */
    public void submitPayCode(String channelId, String orderNo, String outBusinessId, String payCode) {
        if (isViewInvalid()) return;
        viewRef.get().showLoading();
        DcepHttpManager.getInstance().pay(channelId, orderNo, outBusinessId, payCode, new IDcepResponseListener<DcepPayResponse>() {
            @Override
            public void onSuccess(DcepUnifyResponse<DcepPayResponse> response) {
                if (isViewInvalid()) return;
                viewRef.get().showSuccess(response, 9);
            }

            @Override
            public void onFailure(DcepUnifyResponse<DcepPayResponse> response) {
                if (isViewInvalid()) return;
                viewRef.get().showFailure(response, 9);
            }

            @Override
            public void onError(String errorMsg) {
                if (isViewInvalid()) return;
                viewRef.get().showError();
            }
        });
    }

    /**
     * A view that is not a Fragment is cast to Dialog, so a IDcepVerifyCodeView must be one or the
     * other; a dialog counts as valid only while showing.
     */
    private boolean isViewInvalid() {
        if (viewRef == null || viewRef.get() == null) {
            return true;
        }

        IDcepVerifyCodeView view = viewRef.get();
        if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            // A fragment counts as valid only when it is added and not detached.
            return !(fragment.isAdded() && !fragment.isDetached());
        } else {
            return !(((Dialog) view).isShowing());
        }
    }

    /**
     * Sends channel_id with optional error details: the first extra argument becomes err_code and
     * the second err_msg. Extra arguments are ignored, and a null or empty array sends only
     * channel_id. A null fragment sends nothing.
     */
    public void trackEvent(INavigationListener fragment, String event, Object... errors) {
        if (fragment == null)  return;
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", fragment.getChannelId());
        if (errors != null) {
            if (errors.length > 0) {
                params.put("err_code", errors[0]);
            }

            if (errors.length > 1) {
                params.put("err_msg", errors[1]);
            }
        }
        DcepOmega.trackEvent(event, params);
    }
}
