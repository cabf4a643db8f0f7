/*
 * Drives the start of an unlock. onAdd keeps the page arguments and picks a handler from the scan
 * result or the typed bike number. startHandler then installs a callback, prepares the handler
 * with the same arguments, and either restores a saved flow or shows the loading dialog and
 * attaches the context. From then on, the inner callback turns the handler's requests into
 * dialogs, toasts, page forwards, web pages and interrupt views on the UnlockView. Activity
 * results are passed through to the handler, and onRemove clears the handler's callback.
 */
package com.didi.ride.component.unlock.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.ride.R;
import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.component.unlock.UnlockCallback;
import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.component.unlock.view.UnlockView;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

/**
 * The unlock component's presenter: finds the unlock handler for the scanned or typed code, starts
 * it, and carries the handler's callbacks to the page (loading, toasts, pages, interrupt views).
 */
public class RideUnlockPresenter extends IPresenter<UnlockView> {
    /**
     * One fixed id for the loading dialog, so dismissLoading can close whichever loading message
     * showLoading put up.
     */
    private static final int LOADING_DIALOG_ID = 256;

    protected final BusinessContext businessContext;
    protected UnlockHandler unlockHandler;
    /** The arguments the page was opened with. */
    protected Bundle bundle;

    public RideUnlockPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    /**
     * Never returns null. With no arguments an empty Bundle is kept, so the reads in startUnlock
     * fall back to their defaults and nothing is started.
     */
    protected final Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        // Kept before startUnlock runs, because startUnlock and startHandler read their keys from
        // this bundle.
        bundle = arguments;
        startUnlock();
    }

    /**
     * A scan result goes first: the handler that already holds it, else the one resolved from the
     * link. A typed number takes the handler that holds it, else the one for the bike type.
     */
    protected void startUnlock() {
        Bundle args = getBundle();
        String scanResult = args.getString("key_scan_result", "");
        String inputBikeNo = args.getString("key_input_bicycle_no", "");
        int inputBikeType = args.getInt("key_input_bicycle_type", -1);
        // When key_scan_result is set, the typed number is ignored even if present. When neither
        // is set, no handler starts and no loading dialog is shown.
        if (!TextUtils.isEmpty(scanResult)) {
            UnlockHandler handler = RideUnlockHandlerManager.findHandler(RideUnlockHandlerManager.INPUT_TYPE.SCAN, scanResult);
            if (handler != null) {
                startHandler(handler);
                return;
            }
            // Resolution reports through a callback, so this path starts the handler from there
            // instead of getting one back.
            RideUnlockHandlerManager.resolveHandler(businessContext, scanResult, new RideUnlockHandlerManager.ResolveCallback() {
                @Override
                public void onResolved(UnlockHandler resolved) {
                    if (resolved == null) {
                        onNoUnlockHandler();
                    } else {
                        startHandler(resolved);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(inputBikeNo)) {
            UnlockHandler handler = RideUnlockHandlerManager.findHandler(RideUnlockHandlerManager.INPUT_TYPE.MANUAL, inputBikeNo);
            if (handler == null) {
                // A missing bike type reaches matchHandler as -1.
                handler = RideUnlockHandlerManager.matchHandler(businessContext, inputBikeType);
            }
            if (handler == null) {
                onNoUnlockHandler();
            } else {
                startHandler(handler);
            }
        }
    }

    /**
     * Behave 2 restores a flow that stopped at a message (the arguments carry it); otherwise the
     * flow starts with the loading dialog.
     */
    protected void startHandler(UnlockHandler handler) {
        // Stored first so that onActivityResult and onRemove can reach the handler.
        unlockHandler = handler;
        UnlockView view = getIView();
        // Only a RideUnlockHandler is given to the view; other UnlockHandler types run without it.
        if (view != null && handler instanceof RideUnlockHandler) {
            view.setUnlockHandler((RideUnlockHandler) handler);
        }
        // The callback is set before prepare, so anything the handler reports through it while
        // preparing already reaches this presenter.
        handler.setCallback(new PresenterUnlockCallback());
        handler.prepare(context, getBundle());
        // key_redirect_behave defaults to 1, so only an explicit 2 restores. Any other value, such
        // as 1 or 0, shows the loading dialog and calls attachContext.
        if (getBundle().getInt("key_redirect_behave", 1) == 2) {
            handler.restoreState(getBundle());
        } else {
            showLoading();
            handler.attachContext(context);
        }
    }

    /** No handler takes the code: the user is told and the scan goes on. */
    protected void onNoUnlockHandler() {
        // finishPage is overridable: here it goes back, while the scan page's subclass stays on
        // the page and resumes scanning.
        showToastText(ResourceUtils.getString(context, R.string.ride_qr_code_error), ToastHandler.ToastType.ERROR);
        finishPage();
    }

    /** The flow ends here: back to the page that started it. */
    protected void finishPage() {
        // The loading dialog is closed before leaving so it does not stay up after the flow ends.
        dismissLoading();
        goBack();
    }

    protected void showLoading() {
        showLoading(R.string.ride_loading_with_ellipsis);
    }

    protected void showLoading(int resId) {
        showDialog(new LoadingDialogInfo(LOADING_DIALOG_ID).setMessage(ResourceUtils.getString(context, resId)));
    }

    protected void dismissLoading() {
        dismissDialog(LOADING_DIALOG_ID);
    }

    protected void showToastText(String text, ToastHandler.ToastType type) {
        // Null or empty text shows no toast, so callers may pass a missing message.
        if (!TextUtils.isEmpty(text)) {
            showToast(new ToastHandler.ToastInfo().setType(type).setText(text));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (unlockHandler != null) {
            unlockHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (unlockHandler != null) {
            unlockHandler.setCallback(null);
        }
    }

    /**
     * Each startHandler call gives the handler a new instance, which reads the presenter's fields
     * and views when each call arrives.
     */
    private class PresenterUnlockCallback implements UnlockCallback {
        @Override
        public Fragment getHost() {
            return RideUnlockPresenter.this.getHost();
        }

        @Override
        public PresenterGroup getHostPresenter() {
            return getParent();
        }

        @Override
        public IPageSwitcher getPageSwitcher() {
            return RideUnlockPresenter.this.getPageSwitcher();
        }

        @Override
        public void onForwardPage(Class<? extends Fragment> pageClass, Bundle params) {
            // Loading is closed before a page forward, a web page, an error toast or an interrupt
            // view. Plain toasts and onShowLoading leave it as it is.
            dismissLoading();
            forward(pageClass, params);
        }

        @Override
        public void onShowLoading(int resId) {
            showLoading(resId);
        }

        @Override
        public void dismissLoading() {
            RideUnlockPresenter.this.dismissLoading();
        }

        @Override
        public void onResumeScan() {
            // A request to resume scanning ends the flow through finishPage, so a subclass's
            // finishPage decides what resuming means.
            finishPage();
        }

        @Override
        public void onStartActivityForResult(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onShowErrorToast(String error) {
            dismissLoading();
            showToastText(error, ToastHandler.ToastType.ERROR);
        }

        @Override
        public void onShowErrorToast(int resId) {
            // Resolves the string and reuses the text overload, which also closes the loading
            // dialog.
            onShowErrorToast(ResourceUtils.getString(context, resId));
        }

        @Override
        public void onShowToast(String tips, ToastHandler.ToastType type) {
            showToastText(tips, type);
        }

        @Override
        public void onShowToast(int resId, ToastHandler.ToastType type) {
            showToastText(ResourceUtils.getString(context, resId), type);
        }

        @Override
        public void onShowWebPage(String title, String url) {
            dismissLoading();
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.title = title;
            params.url = url;
            RideNavigator.openWebPage(context, params);
        }

        @Override
        public void onShowView(String classPath) {
            // Delegates with null extras for the view.
            onShowView(classPath, null);
        }

        @Override
        public void onShowView(String classPath, Bundle bundle) {
            dismissLoading();
            UnlockView view = getIView();
            if (view != null) {
                view.showView(classPath, bundle);
            }
        }
    }
}
