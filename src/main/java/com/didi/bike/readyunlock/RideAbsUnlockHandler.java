/*
 * Base for scan-code unlock handlers. attach picks the Context; matchesCode accepts a scan result
 * that starts with any prefix from getPermissions and remembers it for getScanKey. The UI helpers
 * forward to the UnlockCallback, and while no callback is set they do nothing. Follow-up steps run
 * one processor at a time: dispatchBundle feeds the current processor or, when none is current,
 * takes the next one from processorQueue.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.didi.bike.readyunlock.processor.RideAbsUnlockProcessor;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PresenterGroup;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class RideAbsUnlockHandler implements RideUnlockHandler {

    /**
     * Set by setUnlockCallback. Every helper below checks it for null, so calls made before it is
     * set are silently dropped.
     */
    private UnlockCallback callback;

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;

    public Context context;
    public BusinessContext businessContext;
    /**
     * Processors waiting to run. The LinkedBlockingDeque is unbounded and thread-safe, and poll
     * returns null when it is empty.
     */
    public Queue<RideAbsUnlockProcessor> processorQueue = new LinkedBlockingDeque<>();
    /**
     * The processor that receives bundles. dispatchBundle pulls a new one from the queue only
     * while this is null.
     */
    private RideAbsUnlockProcessor currentProcessor;
    /**
     * The scan result from the last successful prefix match. A later failed match leaves the old
     * value in place.
     */
    private String matchedUrl;

    @Override
    public void attach(BusinessContext businessContext) {
        this.businessContext = businessContext;
        Context bizContext = businessContext.getContext();
        // Falls back to the global application context when the business context has none.
        if (bizContext != null) {
            context = bizContext;
        } else {
            context = GlobalContext.getContext();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public boolean matchesCode(String scanResult) {
        return matchesPrefix(scanResult);
    }


    private boolean matchesPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Null or empty prefixes mean no scan result can match.
        String[] prefixes = getPermissions();
        if (prefixes == null || prefixes.length == 0) {
            return false;
        }

        // The first non-empty prefix that starts the url wins. For example, prefixes {"", "ab"}
        // skip the empty one and match "abc".
        for (String prefix : prefixes) {
            if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
                matchedUrl = url;
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDisplayText(String text) {
        return null;
    }

    @Override
    public boolean isRideUnlocking() {
        return false;
    }

    @Override
    public void setUnlockCallback(UnlockCallback callback) {
        this.callback = callback;
    }

    /**
     * The product the unlock runs under: the router's business type, as RideTrace reports it.
     */
    @Override
    public String getProductId() {
        return RideRouter.getInstance().getBizType();
    }

    public abstract int getUnlockType();

    public abstract String getUnlockTag();

    public void showMessage(String msg) {
        if (callback != null) {
            callback.showError(msg);
        }
    }

    public void showMessageRes(@StringRes int message) {
        if (callback != null) {
            callback.showTitle(message);
        }
    }

    public void showFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        if (callback != null) {
            callback.switchFragment(fragmentClass, bundle);
        }
    }

    public void finish() {
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * 延时/finish退出界面
     */
    protected void finishDelayed() {
        // finish reads the callback when the 2000 ms delay ends, not when the delay is scheduled.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    public void showOnUiThread(final String msg) {
        // Posting to the UI thread lets background threads call this. The callback is null-checked
        // when the Runnable runs.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.showDialog(msg);
                }
            }
        });
    }

    protected Fragment getFragment() {
        if (callback != null) {
            return callback.getFragment();
        }

        return null;
    }

    protected PresenterGroup getPresenterGroup() {
        if (callback != null) {
            return callback.getPresenterGroup();
        }
        return null;
    }

    public void navigate(String url, Bundle param) {
        if (callback != null) {
            callback.openPage(url, param);
        }
    }

    public void dispatchEvent(String event, String value) {
        if (callback != null) {
            callback.setAttribute(event, value);
        }
    }

    /**
     * 显示错误信息
     *
     * @param resId 错误信息资源ID
     */
    protected void showErrorRes(@StringRes int resId) {
        // Unlike showMessageRes, which calls showTitle, this calls setTitle on the callback.
        if (callback != null) {
            callback.setTitle(resId);
        }
    }

    protected void notifyReady() {
        if (callback != null) {
            callback.hideLoading();
        }
    }

    public void onResultCode(int code) {
    }


    public void startActivityForResult(Intent intent, int requestCode) {
        if (callback != null) {
            callback.startActivityForResult(intent, requestCode);
        }
    }

    protected String getResString(@StringRes int stringRes) {
        // Resolves against the context set in attach, so attach must run first; otherwise context
        // is null.
        return BikeResourceUtil.getString(context, stringRes);
    }

    protected String getFormattedString(@StringRes int stringRes, String value) {
        return BikeResourceUtil.getFormattedString(context, stringRes, value);
    }


    public IPageSwitcher getPageSwitcher() {
        if (callback != null) {
            return callback.getPageSwitcher();
        }

        return null;
    }

    public void onReset() {

    }

    @Override
    public String getScanKey() {
        // Null until matchesCode has matched a URL.
        return matchedUrl;
    }

    /**
     * 有当前处理器时交给它继续处理，否则从队列中取出下一个处理器
     */
    public void dispatchBundle(Bundle bundle){
        if (currentProcessor != null) {
            currentProcessor.proceed(bundle);
        }else{
            // Polling removes the processor from the queue even if it is not required. A
            // non-required processor stays current without being started, so later bundles go to
            // its proceed.
            currentProcessor = processorQueue.poll();
            if (currentProcessor != null) {
                // The bundle is set before start, so the processor already holds it when it
                // starts.
                currentProcessor.setBundle(bundle);
                if (currentProcessor.isRequired()) {
                    currentProcessor.start();
                }
            }
        }
    }

    public void setProcessor(RideAbsUnlockProcessor processor) {
        // Replaces the current processor directly. Passing null makes the next dispatchBundle pull
        // from the queue.
        currentProcessor = processor;
    }
}
