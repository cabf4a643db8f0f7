/*
 * Registers the native functions a Hummer script can call by global name: page navigation, alerts,
 * dialogs, toasts and a loading indicator. bindJsContext first creates the router, alert and
 * dialog managers from the stored Context, then registers each group, so every callback finds
 * those fields set when the script calls it. Callbacks read their arguments by position from the
 * args array and return null to the script. The router is also handed back to the owner so it can
 * set the navigation factory.
 */
package com.didi.payment.hummer.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.Logger;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.alert.AlertManager;
import com.didi.payment.hummer.dialog.DialogManager;
import com.didi.payment.hummer.router.UPRouter;
import com.didi.payment.hummer.toast.ProgressDialogFragment;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.hummer.util.ErrorReporter;
import com.didi.payment.hummer.util.RavenTracker;

import java.util.Map;

class HummerRegistrar {
    private Context context;
    /**
     * Loading dialog currently on screen; replaced by each showToastLoading call and dismissed by
     * hideToastLoading.
     */
    private ProgressDialogFragment loadingDialog;
    private AlertManager alertManager;
    private DialogManager dialogManager;
    /**
     * Exposed through getRouter so the owner can give it a navigation factory.
     */
    private UPRouter router;

    HummerRegistrar(Context context) {
        this.context = context;
    }

    /**
     * Has to run before any registered function is called, because the callbacks use the managers
     * created here.
     */
    void bindJsContext(com.didi.hummer.context.HummerContext jsContext) {
        router = new UPRouter(context);
        alertManager = new AlertManager(context);
        dialogManager = new DialogManager(context);

        registerRouterFunctions(jsContext);
        registerAlertFunctions(jsContext);
        registerToastFunctions(jsContext);
        registerDialogFunctions(jsContext);
    }

    /**
     * Null until bindJsContext has run.
     */
    UPRouter getRouter() {
        return router;
    }

    private void registerRouterFunctions(com.didi.hummer.context.HummerContext jsContext){
        // Each register method does nothing for a null context.
        if (jsContext == null) {
            return;
        }

        //openPage, popPage, popToPage, popToRootPage
        jsContext.registerJSFunction("UPRouter.openPage", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // openPage takes three positional arguments and passes them through without
                // conversion.
                router.openPage(args[0], args[1], args[2]);
                return null;
            }
        });

        jsContext.registerJSFunction("UPRouter.popPage", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // The pop functions each take a single argument.
                router.popPage(args[0]);
                return null;
            }
        });

        jsContext.registerJSFunction("UPRouter.popToPage", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                router.popToPage(args[0]);
                return null;
            }
        });

        jsContext.registerJSFunction("UPRouter.popToRootPage", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                router.popToRootPage(args[0]);
                return null;
            }
        });
    }

    private void registerAlertFunctions(com.didi.hummer.context.HummerContext jsContext) {
        if (jsContext == null) {
            return;
        }

        jsContext.registerJSFunction("UPAlertManager.alert", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // The three alert variants differ by argument count, two, four and five; the
                // longer ones add a JS-side callback object and, last, a map.
                alertManager.showAlert(args[0], args[1]);
                return null;
            }
        });

        jsContext.registerJSFunction("UPAlertManager.alertWithCallback", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                alertManager.showAlert(args[0], args[1], args[2], (com.didi.hummer.core.engine.a_2) args[3]);
                return null;
            }
        });

        jsContext.registerJSFunction("UPAlertManager.alertWithCallbackWithJson", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // args[3] is cast to Map and args[4] to the callback type, so a wrong type throws
                // ClassCastException out of this call.
                alertManager.showAlert(args[0], args[1], args[2], (Map) args[3], (com.didi.hummer.core.engine.a_2) args[4]);
                return null;
            }
        });

    }

    private void registerDialogFunctions(com.didi.hummer.context.HummerContext jsContext){
        if (jsContext == null) {
            return;
        }

        jsContext.registerJSFunction("UPDialogManager.dialog", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // Unlike the alert functions, dialog calls are wrapped so a wrong argument type or
                // count is logged and reported instead of being thrown back to the script.
                try {
                    // Four strings, then the callback object.
                    dialogManager.showDialog((String) args[0], (String) args[1], (String) args[2], (String) args[3], (com.didi.hummer.core.engine.a_2) args[4]);
                } catch (Exception e) {
                    Logger.exception("UPRegisterManager", "UPRegisterManager", "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getInstance().newEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "")
                            .withThrowable(e)
                            .send();
                    String errMsg = ErrorReporter.stackTraceToString(e);
                    RavenTracker.trackError3("UPRegisterManager_registetDialog_dialog", TextUtils.isEmpty(errMsg) ? "invoke UPDialogManager.dialog error" : errMsg);
                }
                return null;
            }
        });

        jsContext.registerJSFunction("UPDialogManager.dialogWithLink", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    // dialogWithLink takes one more string before the callback, six arguments in
                    // all.
                    dialogManager.showDialog((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (com.didi.hummer.core.engine.a_2) args[5]);
                } catch (Exception e) {
                    Logger.exception("UPRegisterManager", "UPRegisterManager", "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getInstance().newEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "")
                            .withThrowable(e)
                            .send();
                    String errMsg = ErrorReporter.stackTraceToString(e);
                    RavenTracker.trackError3("UPRegisterManager_registetDialog_dialogWithLink", TextUtils.isEmpty(errMsg) ? "invoke UPDialogManager.dialog error" : errMsg);
                }
                return null;
            }
        });
    }

    private void registerToastFunctions(com.didi.hummer.context.HummerContext jsContext) {
        if (jsContext == null) {
            return;
        }

        /**
         * 模拟端上对Toast的控制
         */
        jsContext.registerJSFunction("UPToast.toast", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // The raw first argument is passed on without a cast to String.
                UPToast.showToast(context, args[0]);
                return null;
            }
        });

        jsContext.registerJSFunction("UPToast.showShort", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // showShort and showLong cast their message to String and pass -1 as the last
                // argument.
                UPToast.showShortToast(context, (String) args[0], -1);
                return null;
            }
        });

        jsContext.registerJSFunction("UPToast.showLong", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showLongToast(context, (String) args[0], -1);
                return null;
            }
        });

        jsContext.registerJSFunction("UPToast.showToastLoading", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // A null message, or one whose text is empty, shows nothing and leaves any current
                // loading dialog in place.
                if (args[0] != null && args[0].toString().length() != 0) {
                    if (loadingDialog != null) {
                        // Dismissing the previous dialog first keeps at most one of these loading
                        // dialogs on screen.
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new ProgressDialogFragment();
                    loadingDialog.setProgressDrawable(R.drawable.wallet_loading_progress_bar);
                    // false makes the dialog non-cancelable, so it stays until hideToastLoading or
                    // the next showToastLoading.
                    loadingDialog.setMessageAndCancelable((String)args[0], false);
                    if (!loadingDialog.isAdded()) {
                        // Requires the Context given to the registrar to be a FragmentActivity;
                        // the dialog is shown with an empty tag.
                        loadingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                    }
                }
                return null;
            }
        });

        jsContext.registerJSFunction("UPToast.hideToastLoading", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // With no dialog ever shown, this does nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return null;
            }
        });

        jsContext.registerJSFunction("UPToast.successToast", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... args) {
                // successToast also passes the raw argument.
                UPToast.showSuccessToast(context, args[0]);
                return null;
            }
        });
    }

}
