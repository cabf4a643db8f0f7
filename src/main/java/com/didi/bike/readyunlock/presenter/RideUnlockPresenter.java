/*
 * Picks an unlock handler from a bundle holding either a scanned string or a typed bike number and
 * type. It gives the handler a callback through which it drives the page: toasts, a loading
 * dialog, fragment and activity launches, web pages and events. It then initializes the handler
 * and either resets or restores its state. onCreate keeps the incoming bundle, subscribes to
 * "event_go_unlock" and starts unlocking. Handler events reach dispatchEvent, which subclasses
 * override. onDestroy detaches the callback and clears the redirect and scan keys from the kept
 * bundle.
 */
package com.didi.bike.readyunlock.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.didi.bike.IComponentPresenter;
import com.didi.bike.readyunlock.RideUnlockHandler;
import com.didi.bike.readyunlock.RideUnlockHandlerManager;
import com.didi.bike.readyunlock.UnlockCallback;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.view.RideUnlockView;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.ui.webview.WebViewParams;
import com.quavinex.blackhorse.biz.router.BizRouter;

public class RideUnlockPresenter extends IComponentPresenter<RideUnlockView> {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Used by showLoadingDialog, dismissLoading and the callback's hideLoading, so each dismiss
     * targets the dialog those calls show.
     */
    private static final int LOADING_DIALOG_ID = 256;
    /** Unlock Engine Handler */
    protected RideUnlockHandler unlockHandler;
    /** 保存上一次的入参 */
    protected Bundle bundle;
    /**
     * Passed to the handler manager when a new handler must be created; the superclass receives
     * only its Context.
     */
    private BusinessContext businessContext;

    /**
     * Acts only when the current handler is a NewRideUnlockHandler; otherwise the event is
     * ignored.
     */
    protected BaseEventPublisher.OnEventListener eventListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (RideUnlockPresenter.this.unlockHandler instanceof NewRideUnlockHandler) {
                ((NewRideUnlockHandler) RideUnlockPresenter.this.unlockHandler).finishWithOutput();
            }
        }
    };

    public RideUnlockPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    /**
     * The saved instance may be null, so this creates the bundle lazily and never returns null.
     */
    protected final Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = savedInstanceState;
        subscribe("event_go_unlock", eventListener);

        // With no saved state, getBundle yields an empty bundle and handleUnlockBundle returns
        // false, so nothing starts.
        startUnlock();
    }

    /**
     * invoke start unlock handler
     */
    protected void startUnlock() {
        handleUnlockBundle(getBundle());
    }

    /**
     * handle unlock param
     *
     * @param savedInstanceState unlock param
     */
    protected boolean handleUnlockBundle(Bundle savedInstanceState) {
        // Returns false when there is nothing to unlock with. Returns true once the input is
        // consumed, including the case where no handler is found.
        if (savedInstanceState == null) {
            return false;
        }

        // 检查参数
        String scanResult = savedInstanceState.getString("key_scan_result", "");
        String inputBicycleNum = savedInstanceState.getString("key_input_bicycle_no", "");
        int inputBicycleType = savedInstanceState.getInt("key_input_bicycle_type", -1);
        // For example, scan "" and number "" returns false before any handler lookup.
        if (TextUtils.isEmpty(scanResult) && TextUtils.isEmpty(inputBicycleNum)) {
            return false;
        }

        // 根据参数信息，找到新 handler
        if (scanResult.length() > 0) {
            unlockHandler = RideUnlockHandlerManager.findByInput(
                    RideUnlockHandlerManager.INPUT_TYPE.SCAN, scanResult);
            if (unlockHandler == null) {
                unlockHandler = RideUnlockHandlerManager.
                        startByCode(businessContext, scanResult);
            }
        } else {
            unlockHandler = RideUnlockHandlerManager.findByInput(
                    RideUnlockHandlerManager.INPUT_TYPE.MANUAL, inputBicycleNum);
            if (unlockHandler == null) {
                unlockHandler = RideUnlockHandlerManager.
                        startByType(businessContext, inputBicycleType);
            }
        }

        // Nothing is initialized without a handler, but the input still counts as handled, so the
        // method returns true.
        if (unlockHandler == null) {
            onNoUnlockHandler();
            return true;
        }

        // 传一个callback，用于控制handler的状态
        unlockHandler.setUnlockCallback(new UnlockCallback() {
            @Override
            public void showError(String tips) {
                hideLoading();
                ToastHandler.ToastInfo info = new ToastHandler.ToastInfo();
                info.setType(ToastHandler.ToastType.ERROR);
                info.setText(tips);
                RideUnlockPresenter.this.showToast(info);
            }

            @Override
            public void showTitle(int title) {
                // Resolves the string resource and shows it as an error toast, with loading hidden
                // first.
                showError(RideUnlockPresenter.this.context.getString(title));
            }

            /**
             * Launch fragment
             */
            @Override
            public void switchFragment(Class<? extends Fragment> clazz, Bundle option) {
                RideUnlockPresenter.this.forward(clazz, option);
            }

            /**
             * Launch Activity
             */
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                RideUnlockPresenter.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void openPage(String event, Bundle data) {
                // Loading is hidden before the event is dispatched, so the next UI is not covered
                // by a spinner.
                hideLoading();
                RideUnlockPresenter.this.dispatchEvent(event, data);
            }

            @Override
            public void showDialog(String event) {
                // With null data, the scan subclass takes neither the repair nor the warning
                // branch. It redirects with empty message data unless the event is "code_error".
                openPage(event, (Bundle) null);
            }

            @Override
            public void setAttribute(String url, String title) {
                // The URL is parsed after the empty check; the web page only opens for a
                // non-empty URL.
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    // For example, a URL ending in ?a=1 becomes ?a=1&useRoute=true.
                    uri = uri.buildUpon().appendQueryParameter("useRoute", "true").build();
                    WebViewModel webViewModel = new WebViewModel();
                    webViewModel.url = uri.toString();
                    // An empty title leaves the WebViewModel default in place.
                    if (!TextUtils.isEmpty(title)) {
                        webViewModel.title = title;
                    }
                    Bundle webArgs = new Bundle();
                    webArgs.putSerializable(WebViewParams.KEY_MODEL, webViewModel);
                    webArgs.putString(WebViewParams.KEY_URL, webViewModel.url);
                    BizRouter.getInstance().showWebPage(webArgs);
                }
            }

            @Override
            public void finish() {
                // Goes through finishPage, so the scan subclass posts a resume instead of going
                // back.
                RideUnlockPresenter.this.finishPage();
            }

            @Override
            public void setTitle(int resId) {
                // The old dialog is dismissed before the new one is shown because both use
                // LOADING_DIALOG_ID.
                hideLoading();
                RideUnlockPresenter.this.showLoadingDialog(resId);
            }

            @Override
            public void hideLoading() {
                RideUnlockPresenter.this.dismissDialog(LOADING_DIALOG_ID);
            }

            @Override
            public Fragment getFragment() {
                return RideUnlockPresenter.this.getHostFragment();
            }

            @Override
            public PresenterGroup getPresenterGroup() {
                return RideUnlockPresenter.this.getParent();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return RideUnlockPresenter.this.getPageSwitcher();
            }
        });

        // 正式开始开锁流程
        Bundle bundle = new Bundle();
        // The handler's init bundle carries only the sub channel (160 when absent), the number and
        // the type. The scan string is not included.
        bundle.putInt("key_sub_channel",
                savedInstanceState.getInt("key_sub_channel", 160));
        bundle.putString("key_input_bicycle_no", inputBicycleNum);
        bundle.putInt("key_input_bicycle_type", inputBicycleType);
        unlockHandler.init(context, bundle);
        view.setUnlockHandler(unlockHandler);
        // Redirect behaviour defaults to 1: show loading, then release the handler. Value 2
        // restores the handler from the whole incoming bundle. Any other value does neither.
        int redirectBehaveCode = savedInstanceState.getInt("key_redirect_behave", 1);
        if (redirectBehaveCode == 1) {
            // reset unlock input
            showLoading();
            unlockHandler.release(context);
        } else if (redirectBehaveCode == 2) {
            // restore event data to new handler
            unlockHandler.restoreState(savedInstanceState);
        }

        return true;
    }

    /**
     * UI switch, transfer and so on
     *
     * @param data      event
     * @param eventData bundle data
     */
    protected void dispatchEvent(String data, Bundle eventData) {
        ServiceManager.getInstance().
                getService(context, ExperimentService.class).getString("hm_hummer_test_toggle", "type");
        // The base class only hands the event to the view; the scan subclass overrides this.
        view.showView(data, eventData);
    }

    /**
     * No handler takes the scanned or typed code: the error is shown and the page is left, as
     * ride's twin presenter does.
     */
    protected void onNoUnlockHandler() {
        ToastUtil.show(context, com.didi.bike.readyunlock.R.string.ride_qr_code_error);
        // In the scan subclass this posts a resume rather than leaving the page.
        finishPage();
    }

    /**
     * finish unlock page
     */
    protected void finishPage() {
        // Leaves the unlock page through the page switcher.
        getPageSwitcher().goBack();
    }

    /**
     * show loading UI by state
     */
    protected void showLoading() {
        // Puts the view into its loading state; the scan subclass shows a dialog instead.
        view.showView("loading", null);
    }

    protected final void showLoadingDialog(int text) {
        // text is a string resource id, resolved here for the dialog message.
        LoadingDialogInfo loadingDialogInfo = new LoadingDialogInfo(LOADING_DIALOG_ID);
        loadingDialogInfo.setMessage(context.getString(text));
        showDialog(loadingDialogInfo);
    }

    protected final void dismissLoading() {
        dismissDialog(LOADING_DIALOG_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to whichever handler handleUnlockBundle last installed.
        unlockHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unlockHandler != null) {
            // Clearing the callback stops the handler from calling back into this destroyed
            // presenter.
            unlockHandler.setUnlockCallback(null);
        }

        Bundle bundle = getBundle();
        // If this bundle reaches handleUnlockBundle again, it takes neither the scan branch nor
        // the restore path; redirect behaviour falls back to 1. The typed number and type are
        // kept.
        bundle.remove("key_redirect_behave");
        bundle.remove("key_scan_result");
        unsubscribe("event_go_unlock", eventListener);
    }
}
