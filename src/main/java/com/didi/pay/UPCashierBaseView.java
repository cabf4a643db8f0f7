/*
 * Base cashier view that links the Hummer page lifecycle to app foreground and background changes.
 * Every constructor copies the logged-in phone and uid into static FusionBridgeModule fields,
 * using empty strings when no login store exists. Attaching to a window registers one
 * AppStateListener and detaching removes it, so the view only reacts while it is attached.
 * Foreground and background events become onResumed and onPause on getILifecycle(), but only for
 * the view whose context is the top of ActivityStack, or for any attached view when the stack is
 * empty.
 */
package com.didi.pay;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.pay.context.ActivityStack;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;

public abstract class UPCashierBaseView extends UPHMBaseView {
    private AppStateListener appStateListener;

    protected static final String NAME_INTERACTION_TIME = "可交互时间";
    protected static final String CATEGORY_INTERACTION_TIME = "interactionTime";
    protected static final String UNIT = "ms";
    public UPCashierBaseView(Context context) {
        super(context);
        initCommonData();
    }

    public UPCashierBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCommonData();
    }

    public UPCashierBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCommonData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addAppStateListener();
    }

    private void initCommonData() {
        // These fields are static, so the most recently constructed view sets them for every
        // reader.
        FusionBridgeModule.PHONE = OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone();
        FusionBridgeModule.UID = OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getUid();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAppStateListener();
    }

    private void addAppStateListener() {
        // Prevents a second registration if attach happens twice without a detach.
        if (appStateListener != null) {
            return;
        }
        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                // Without a lifecycle there is nothing to notify.
                if (getILifecycle() == null) {
                    return;
                }
                if (!ActivityStack.getInstance().isEmpty()) {
                    // A reference comparison, so views hosted in activities below the top one are
                    // not resumed.
                    if (getContext() == ActivityStack.getInstance().peek()) {
                        getILifecycle().onResumed();
                    }
                } else {
                    getILifecycle().onResumed();
                }
            }

            @Override
            public void applicationBackgrounded() {
                if (getILifecycle() == null) {
                    return;
                }
                if (!ActivityStack.getInstance().isEmpty()) {
                    if (getContext() == ActivityStack.getInstance().peek()) {
                        getILifecycle().onPause();
                    }
                } else {
                    getILifecycle().onPause();
                }
            }
        };
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    private void removeAppStateListener() {
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            // Cleared so that the next attach registers a fresh listener.
            appStateListener = null;
        }
    }


    protected void trackFP(String category, String name, String unit, String pageUrl, Object value) {
        // Reports the value for pageUrl using the class's interaction-time category, name and unit
        // under the tracker namespace shown.
        PerfCustomInfo performance = new PerfCustomInfo(CATEGORY_INTERACTION_TIME, NAME_INTERACTION_TIME,
                UNIT, value);

        HummerAdapter.getTrackerAdapter("hummer_namespace_fin_cashier").trackPerfCustomInfo(pageUrl, performance);


    }
}
