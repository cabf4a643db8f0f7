package com.didi.ride.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.BaseView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.HandlerUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class RideAbsUnlockHandler implements UnlockHandler {
    public Context appContext;
    private String scanCode;
    private UnlockCallback callback;

    /**
     * Steps are taken from this queue one at a time by processBundle.
     */
    public Queue<UnlockProcessor> pendingSteps = new LinkedBlockingDeque<>();
    private UnlockProcessor currentStep;
    public BusinessContext businessContext;

    @Override
    public void setCode(String code) {
        scanCode = code;
    }

    @Override
    public void setCallback(UnlockCallback callback) {
        RideLog.log("RideAbsUnlockHandler#setCallback() called, this===" + this + ", callback===" + callback);
        this.callback = callback;
    }

    public void updateTitle(String msg) {
        if (callback != null) {
            callback.setTitle(msg);
        }
    }

    public void showMessageRes(int resId) {
        if (callback != null) {
            callback.showMessageRes(resId);
        }
    }

    public void showToast(int resId, ToastHandler.ToastType type) {
        if (callback != null) {
            callback.showToast(resId, type);
        }
    }

    public void finishFlow() {
        if (callback != null) {
            callback.finishFlow();
        }
    }

    /**
     * Delivery is posted to the handler thread. The callback is checked when the runnable runs,
     * not when it is posted.
     */
    public void postMessage(final String msg) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.postMessage(msg);
                }
            }
        });
    }

    protected Fragment getCallbackFragment() {
        if (callback != null) {
            return callback.getCallbackFragment();
        }
        return null;
    }

    protected PresenterGroup getPresenterGroup() {
        if (callback != null) {
            return callback.getPresenterGroup();
        }

        return null;
    }

    public void sendBundle(String msgType, Bundle data) {
        if (callback != null) {
            callback.sendBundle(msgType, data);
        }
    }

    public void requestPermission(int permissionType) {
        if (callback != null) {
            callback.requestPermission(permissionType);
        }
    }

    public void notifyFinished() {
        if (callback != null) {
            callback.notifyFinished();
        }
    }

    @Override
    public void bindContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
        this.appContext = businessContext.getContext();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (callback != null) {
            callback.startActivityForResult(intent, requestCode);
        }
    }

    protected String getStringRes(int resId) {
        return ResourceUtils.getString(appContext, resId);
    }

    /**
     * showLoading navigates back one step and hideLoading goes back to root. Both do nothing
     * without a base view.
     */
    protected void showLoading() {
        if (getBaseView() != null) {
            RideRouter.goBack(getBaseView());
        }
    }

    protected void hideLoading() {
        if (getBaseView() != null) {
            RideRouter.goBackRoot(getBaseView());
        }
    }

    public BaseView getBaseView() {
        if (callback != null) {
            return callback.getBaseView();
        }

        return null;
    }

    public Fragment getFragment() {
        if (callback != null) {
            return callback.getCallbackFragment();
        }

        return null;
    }


    @Override
    public String getScanCode() {
        return scanCode;
    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    public void onEnter() {

    }

    /**
     * With a step active, the bundle goes to that step's proceed. Otherwise the next queued step
     * is taken, given the bundle, and processed only if shouldProcess is true. An empty queue does
     * nothing.
     */
    public void processBundle(Bundle actionArgs) {
        if (currentStep != null) {
            currentStep.proceed(actionArgs);
        } else {
            currentStep = pendingSteps.poll();
            if (currentStep != null) {
                currentStep.setBundle(actionArgs);
                if (currentStep.shouldProcess()) {
                    currentStep.process();
                }
            }
        }
    }

    /**
     * Replaces the active step directly, bypassing the queue.
     */
    public void setPendingStep(UnlockProcessor pendingStep) {
        this.currentStep = pendingStep;
    }


    @Override
    public String resolveString(String res) {
        return null;
    }

    public void onResult(int resultCode) {

    }

    @Override
    public int getType() {
        return 0;
    }

}
