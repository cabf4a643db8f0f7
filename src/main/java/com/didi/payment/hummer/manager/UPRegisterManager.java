/*
 * Bridges named JavaScript functions in a Hummer context to native routing, alert, dialog and
 * toast helpers that share one Android Context. The constructor only stores the context, and init
 * must run next. init builds the router, alert and dialog helpers before registering any handler,
 * so each handler finds its helper already set. Each handler reads its arguments by fixed
 * position, forwards them to one helper method and returns null to JS. The two loading-toast
 * handlers share one ProgressDialogFragment field, so a new loading toast replaces the previous
 * one.
 */
package com.didi.payment.hummer.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.alert.UPAlert;
import com.didi.payment.hummer.dialog.UPDialog;
import com.didi.payment.hummer.router.UPRouter;
import com.didi.payment.hummer.toast.ProgressDialogFragment;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.util.Map;

class UPRegisterManager {
    private static final String MODULE = "UPRegisterManager";
    /**
     * Used by every helper and by the toast handlers; showToastLoading also casts it to
     * FragmentActivity.
     */
    private Context mContext;

    // UPRouter
    private UPRouter mUPRouter;

    // UPAlert
    private UPAlert mUpAlert;

    // UPDialog
    private UPDialog mUpDialog;

    // Toast
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Only stores the context; the helpers stay null and no JS function is bound until init runs.
     */
    UPRegisterManager(Context context) {
        mContext = context;
    }

    /**
     * With a null hummerContext the helpers are still built, but each register method returns at
     * once and nothing is bound. Handlers read the helper fields on every call, so a later init
     * call leaves them using the newest helpers.
     */
    void init(HummerContext hummerContext) {
        mUPRouter = new UPRouter(mContext);
        mUpAlert = new UPAlert(mContext);
        mUpDialog = new UPDialog(mContext);

        registerRouter(hummerContext);
        registerAlert(hummerContext);
        registerToast(hummerContext);
        registetDialog(hummerContext);
    }

    /**
     * Returns null before init; afterwards it is the same instance the UPRouter handlers call.
     */
    UPRouter getUPRouter() {
        return mUPRouter;
    }

    /**
     * These handlers pass their arguments as plain Objects, so type handling is left to UPRouter.
     * A call with fewer arguments than a handler reads throws ArrayIndexOutOfBoundsException out
     * of the handler.
     */
    private void registerRouter(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPRouter.openPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Reads three positions, so a JS call with only two arguments fails here before
                // UPRouter is reached.
                mUPRouter.openPage(args[0], args[1], args[2]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPRouter.popPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                mUPRouter.popPage(args[0]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPRouter.popToPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                mUPRouter.popToPage(args[0]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPRouter.popToRootPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                mUPRouter.popToRootPage(args[0]);
                return null;
            }
        });
    }

    private void registerAlert(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPAlertManager.alert", new ICallback() {
            @Override
            public Object call(Object... args) {
                mUpAlert.alert(args[0], args[1]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPAlertManager.alertWithCallback", new ICallback() {
            @Override
            public Object call(Object... args) {
                // The fourth argument is cast to JSCallback, so a non-callback value throws
                // ClassCastException, which this handler does not catch.
                mUpAlert.alertWithCallback(args[0], args[1], args[2], (JSCallback) args[3]);
                return null;
            }
        });

        hummerContext.registerJSFunction("UPAlertManager.alertWithCallbackWithJson", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Reads five positions: the first three are passed as they are, the fourth is cast
                // to a raw Map and the fifth to JSCallback.
                mUpAlert.alertWithCallbackWithJson(args[0], args[1], args[2], (Map) args[3], (JSCallback) args[4]);
                return null;
            }
        });
    }

    /**
     * Both dialog handlers cast their text arguments to String and catch any Exception, including
     * a bad cast or a short argument list. The failure is logged to PayLogger, tracked as a
     * CATCHED_EXCEPTION event and traced through UPRavenUtil, and JS still receives null.
     */
    private void registetDialog(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPDialogManager.dialog", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    mUpDialog.dialog((String) args[0], (String) args[1], (String) args[2], (String) args[3], (JSCallback) args[4]);
                } catch (Exception e) {
                    PayLogger.e(MODULE, "UPRegisterManager", "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "").exception(e).track();
                    String exceptionStr = CommonUtil.reportException(e);
                    // Falls back to a fixed message when reportException yields null or an empty
                    // string.
                    UPRavenUtil.traceError("UPRegisterManager_registetDialog_dialog", TextUtils.isEmpty(exceptionStr) ? "invoke UPDialogManager.dialog error" : exceptionStr);
                }
                return null;
            }
        });

        hummerContext.registerJSFunction("UPDialogManager.dialogWithLink", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    mUpDialog.dialogWithLink((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (JSCallback) args[5]);
                } catch (Exception e) {
                    PayLogger.e(MODULE, "UPRegisterManager", "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "").exception(e).track();
                    String exceptionStr = CommonUtil.reportException(e);
                    // The trace key differs from the plain dialog handler's key, so the two
                    // failures are reported apart.
                    UPRavenUtil.traceError("UPRegisterManager_registetDialog_dialogWithLink", TextUtils.isEmpty(exceptionStr) ? "invoke UPDialogManager.dialog error" : exceptionStr);
                }
                return null;
            }
        });
    }

    private void registerToast(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPToast.toast", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Uses the strong mContext, so these toasts keep working while this manager is
                // alive.
                UPToast.showToast(mContext, args[0]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.showShort", new ICallback() {
            @Override
            public Object call(Object... args) {
                // The String cast means a number passed from JS throws ClassCastException here,
                // unlike UPToast.toast, which passes the Object through.
                UPToast.showShortToast(mContext, (String) args[0], -1);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.showLong", new ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showLongToast(mContext, (String) args[0], -1);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.showToastLoading", new ICallback() {
            @Override
            public Object call(Object... args) {
                // A null or empty message returns early and leaves any loading toast already on
                // screen in place.
                if (args[0] == null || args[0].toString().length() == 0) {
                    return null;
                }
                // Dismissing first keeps at most one loading fragment tracked. Without it, the old
                // one would stay visible with no reference left to hide it.
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismiss();
                }
                mProgressDialogFragment = new ProgressDialogFragment();
                mProgressDialogFragment.setProgressDrawable(R.drawable.wallet_loading_progress_bar);
                // Passing false makes the dialog non-cancelable, so it stays until
                // hideToastLoading dismisses it.
                mProgressDialogFragment.setMessageAndCancelable((String) args[0], false);
                if (!mProgressDialogFragment.isAdded()) {
                    // Requires this manager's context to be a FragmentActivity; otherwise this
                    // throws ClassCastException.
                    mProgressDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                }
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.hideToastLoading", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Dismisses the most recently shown loading fragment and does nothing if none has
                // been shown. The field is not cleared, so it keeps pointing at the dismissed
                // instance.
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismiss();
                }
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.successToast", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Passes the raw first argument, as UPToast.toast does, so no cast happens here.
                UPToast.showSuccessToast(mContext, args[0]);
                return null;
            }
        });
    }

}
