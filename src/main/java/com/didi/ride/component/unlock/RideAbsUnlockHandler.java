/*
 * Base for unlock handlers that keep the scanned code and forward UI requests to an UnlockCallback
 * set by the host page, dropping each request while no callback is set. bindContext stores the
 * business context, from which getString resolves resources and getBaseView builds a navigation
 * host for fragments that are not BaseViews. Two step chains run here: pendingSteps of
 * UnlockProcessor, advanced by processBundle, and mProcessorQueue of RideAbsUnlockProcessor,
 * advanced by nextHandler until it is empty. setUrl, getQrCodeResult and setContext map onto
 * setCode, getScanCode and bindContext.
 */
package com.didi.ride.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.BaseView;
import com.didi.onecar.base.BusinessPageHost;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.HandlerUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class RideAbsUnlockHandler implements UnlockHandler, RideUnlockHandler {
    /**
     * Application context from the business context; it is null until bindContext runs, so
     * getString before binding passes null to ResourceUtils.
     */
    public Context appContext;
    private String scanCode;
    /**
     * Set through setCallback; while it is null each forwarding method below does nothing and each
     * getter returns null.
     */
    private UnlockCallback callback;

    /**
     * Steps waiting to run; processBundle polls one only when no step is current.
     */
    public Queue<UnlockProcessor> pendingSteps = new LinkedBlockingDeque<>();
    /**
     * Step that receives the next bundle through proceed; set by processBundle when it polls, or
     * directly by setPendingStep.
     */
    private UnlockProcessor currentStep;
    public BusinessContext businessContext;

    /**
     * The check chain of RideAbsUnlockProcessor: each processor polls the next one from here in
     * doNext, and an empty queue ends the chain with onProcessorFinish.
     */
    public Queue<RideAbsUnlockProcessor> mProcessorQueue = new LinkedBlockingDeque<>();
    /**
     * Processor now running in the chain; cleared by onProcessorFinish.
     */
    private RideAbsUnlockProcessor currentProcessor;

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
            callback.onShowErrorToast(msg);
        }
    }

    public void showMessageRes(int resId) {
        if (callback != null) {
            callback.onShowErrorToast(resId);
        }
    }

    public void showToast(int resId, ToastHandler.ToastType type) {
        if (callback != null) {
            callback.onShowToast(resId, type);
        }
    }

    public void finishFlow() {
        resumeScan();
    }

    public void postMessage(final String msg) {
        // The callback is read when the posted runnable runs, not when postMessage is called, so a
        // callback cleared in between drops the message.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShowView(msg);
                }
            }
        });
    }

    protected Fragment getCallbackFragment() {
        if (callback != null) {
            return callback.getHost();
        }
        return null;
    }

    protected PresenterGroup getPresenterGroup() {
        if (callback != null) {
            return callback.getHostPresenter();
        }

        return null;
    }

    public void sendBundle(String msgType, Bundle data) {
        if (callback != null) {
            callback.onShowView(msgType, data);
        }
    }

    public void requestPermission(int permissionType) {
        if (callback != null) {
            callback.onShowLoading(permissionType);
        }
    }

    public void notifyFinished() {
        dismissLoading();
    }

    @Override
    public void bindContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
        this.appContext = businessContext.getContext();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (callback != null) {
            callback.onStartActivityForResult(intent, requestCode);
        }
    }

    protected String getStringRes(int resId) {
        return ResourceUtils.getString(appContext, resId);
    }

    protected void showLoading() {
        if (getBaseView() != null) {
            RideRouter.goBack(getBaseView());
        }
    }

    public void hideLoading() {
        if (getBaseView() != null) {
            RideRouter.goBackRoot(getBaseView());
        }
    }

    /**
     * The host page, when it is a BaseView; the shell's scan and typed-code pages are none: pages open
     * from them through the business context, and going back stays within their unlock container.
     */
    public BaseView getBaseView() {
        // The host comes from the callback, so without a callback this returns null.
        final Fragment host = getHost();
        if (host instanceof BaseView) {
            return (BaseView) host;
        }
        if (host != null && businessContext != null) {
            // A new wrapper is built on each call and captures host, so its back actions work on
            // that fragment's parent manager at the time they run.
            return new BusinessPageHost(businessContext, host) {
                @Override
                public void goBack(Bundle bundle) {
                    // A detached host has no parent manager to pop, so going back then does
                    // nothing.
                    FragmentManager container = host.isAdded() ? host.getParentFragmentManager() : null;
                    // Pops only while more than one entry remains, so the first entry is always
                    // kept: with two entries one pop leaves one, with one entry nothing happens.
                    if (container != null && container.getBackStackEntryCount() > 1) {
                        container.popBackStack();
                    }
                }

                @Override
                public void goBackRoot(Bundle bundle) {
                    FragmentManager container = host.isAdded() ? host.getParentFragmentManager() : null;
                    if (container != null && container.getBackStackEntryCount() > 0) {
                        // Pops every entry above the first by its id with flags 0, which keeps
                        // that entry itself; entries A, B, C leave A.
                        container.popBackStack(container.getBackStackEntryAt(0).getId(), 0);
                    }
                }
            };
        }

        return null;
    }

    public Fragment getFragment() {
        if (callback != null) {
            return callback.getHost();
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
     * With a current step the bundle continues it through proceed; otherwise the next pending step
     * is polled, given the bundle and run only if shouldProcess agrees. A polled step stays
     * current even when it does not run, so the next bundle goes to its proceed, and an empty
     * queue leaves currentStep null.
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

    public void setPendingStep(UnlockProcessor pendingStep) {
        // Makes a step current without queuing it, so the next processBundle calls its proceed;
        // passing null lets processBundle poll the queue again.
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

    @Override
    public void setUrl(String url) {
        // The URL is kept as the scan code, which getQrCodeResult and getScanCode both return.
        setCode(url);
    }

    @Override
    public String getQrCodeResult() {
        return getScanCode();
    }

    @Override
    public void setContext(BusinessContext businessContext) {
        bindContext(businessContext);
    }

    @Override
    public void destroy() {

    }

    /**
     * No Bluetooth hint by default; a handler whose lock needs one says so.
     */
    @Override
    public boolean isBluetoothHintEnable() {
        return false;
    }

    /**
     * The brand this handler unlocks, the name its subtitle gives.
     */
    public String getBrandName() {
        return getSubtitle();
    }

    public Fragment getHost() {
        if (callback != null) {
            return callback.getHost();
        }
        return null;
    }

    public PresenterGroup getHostPresenter() {
        if (callback != null) {
            return callback.getHostPresenter();
        }
        return null;
    }

    public IPageSwitcher getPageSwitcher() {
        if (callback != null) {
            return callback.getPageSwitcher();
        }
        return null;
    }

    public void showView(String classPath) {
        if (callback != null) {
            callback.onShowView(classPath);
        }
    }

    public void showView(String classPath, Bundle bundle) {
        if (callback != null) {
            callback.onShowView(classPath, bundle);
        }
    }

    public void showLoading(int resId) {
        if (callback != null) {
            callback.onShowLoading(resId);
        }
    }

    public void dismissLoading() {
        if (callback != null) {
            callback.dismissLoading();
        }
    }

    public void resumeScan() {
        if (callback != null) {
            callback.onResumeScan();
        }
    }

    public void showErrorToast(String error) {
        if (callback != null) {
            callback.onShowErrorToast(error);
        }
    }

    public void showErrorToast(int resId) {
        if (callback != null) {
            callback.onShowErrorToast(resId);
        }
    }

    public void goBack() {
        // Goes through showLoading to RideRouter.goBack on the resolved host; when getBaseView
        // returns null nothing happens.
        showLoading();
    }

    public void goBackHome() {
        // Goes through hideLoading to RideRouter.goBackRoot on the resolved host; when getBaseView
        // returns null nothing happens.
        hideLoading();
    }

    protected String getString(int resId) {
        return getStringRes(resId);
    }

    /**
     * Runs the next queued processor of the chain, as RideAbsUnlockProcessor.doNext does; an
     * empty queue ends the chain.
     */
    public void nextHandler(Bundle data) {
        // Polling removes the processor from the queue, so each one runs at most once per filling
        // of the queue.
        RideAbsUnlockProcessor processor = mProcessorQueue.poll();
        if (processor == null) {
            onProcessorFinish();
            return;
        }
        setCurrent(processor);
        // A null bundle keeps whatever data the processor already holds.
        if (data != null) {
            processor.setData(data);
        }
        // A processor that cannot start now reports its id to onProcessorInterrupt, which does
        // nothing in this class; resuming the chain is left to an override.
        if (processor.processImmediately()) {
            processor.startProcess();
        } else {
            onProcessorInterrupt(processor.getId());
        }
    }

    public void setCurrent(RideAbsUnlockProcessor processor) {
        currentProcessor = processor;
    }

    /**
     * Every processor has passed; the chain starts afresh next time.
     */
    public void onProcessorFinish() {
        currentProcessor = null;
    }

    /**
     * A processor waits for the user; the chain goes on from onAction.
     */
    public void onProcessorInterrupt(int processorId) {

    }

}
