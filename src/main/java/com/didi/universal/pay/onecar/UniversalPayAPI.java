/*
 * Public entry points for the passenger payment flow. The getPsngerManager and getPrepayManager
 * overloads hand a Fragment or an Activity on to UniversalPayPsngerManagerFactory. The start
 * methods first reject missing inputs through checkRequiredParams, which logs and reports the
 * problem. They then use ActivityResultRouter to launch UniversalDispatchActivity for payment or
 * UniversalPrePayActivity for prepay, with the params under the universal_pay_params extra. Each
 * result the router delivers becomes one onSuccess or onFailed call on the given PayCallback.
 */
package com.didi.universal.pay.onecar;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.router.ActivityResultRouter;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;
import com.didi.pay.util.CheckNullUtil;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.didi.universal.pay.onecar.view.listener.PaymentUiAction;
import com.didi.universal.pay.onecar.view.listener.PrepayUiAction;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.io.Serializable;

/**
 * 接入的api类，展示给第三方
 *
 */
public class UniversalPayAPI implements Serializable {

    /**
     * Module tag shared by the log line and the tracker report in both checkRequiredParams
     * overloads.
     */
    private static final String MODULE = "PayAPI";

    /**
     * Hands the fragment, params and UI action straight to the factory; unlike the start methods,
     * no null check runs here.
     */
    public static IUniversalPayPsngerManager getPsngerManager(Fragment fragment, UniversalPayParams params, PaymentUiAction uiAction) {
        return UniversalPayPsngerManagerFactory.getPaymentManager(fragment, params, uiAction);
    }

    public static IUniversalPayPsngerManager getPsngerManager(Activity activity, UniversalPayParams params, PaymentUiAction uiAction) {
        return UniversalPayPsngerManagerFactory.getPaymentManager(activity, params, uiAction);
    }

    /**
     * Prepay managers come from a separate factory method and take a PrepayUiAction instead of a
     * PaymentUiAction.
     */
    public static IUniversalPayPsngerManager getPrepayManager(Fragment fragment, UniversalPayParams params, final PrepayUiAction uiAction) {
        return UniversalPayPsngerManagerFactory.getPrepayManager(fragment, params, uiAction);
    }

    public static IUniversalPayPsngerManager getPrepayManager(Activity activity, UniversalPayParams params, final PrepayUiAction uiAction) {
        return UniversalPayPsngerManagerFactory.getPrepayManager(activity, params, uiAction);
    }

    /**
     * 需要在任务栈中的直接打开支付的对外接口
     * @param fragment fragment
     * @param params params
     * @param callback callback
     */
    public static void startPaymentActivity(final Fragment fragment, final UniversalPayParams params,
                                final IUniversalPayPsngerManager.PayCallback callback) {
        // checkRequiredParams returns true when something is missing; the method then returns
        // without launching anything, so the callback is never invoked.
        if (checkRequiredParams(fragment, params, callback)) {
            return;
        }
        // The intent carries only the params, under universal_pay_params, the same key that all
        // four start methods use.
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        intent.setClass(fragment.getContext(), UniversalDispatchActivity.class);
        // The router starts the screen for a result from the fragment and hands the outcome to the
        // ResultCallback below.
        ActivityResultRouter.with(fragment).startForResult(
                intent, new ActivityResultRouter.ResultCallback() {
                    @Override
                    public void onResult(int i, Intent intent) {
                        // -1 is Activity.RESULT_OK; any other result code, including cancel (0),
                        // is reported as a failure without reading the intent.
                        if (i == -1) {
                            // result code 1 means paid, anything else is a failure
                            int payCode = intent.getIntExtra("code", 2);
                            // A missing code extra defaults to 2, which also falls into onFailed.
                            if (payCode == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed();
                            }
                        } else {
                            callback.onFailed();
                        }
                    }
                }
        );
    }

    /**
     * 需要在任务栈中的直接打开支付的对外接口
     * @param activity activity
     * @param params params
     * @param callback callback
     */
    public static void startPaymentActivity(final Activity activity, final UniversalPayParams params,
                                            final IUniversalPayPsngerManager.PayCallback callback) {
        // Same guard as the fragment version: a null activity, params or callback ends the call
        // after logging.
        if (checkRequiredParams(activity, params, callback)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        intent.setClass(activity, UniversalDispatchActivity.class);
        ActivityResultRouter.with(activity).startForResult(
                intent, new ActivityResultRouter.ResultCallback() {
                    @Override
                    public void onResult(int i, Intent intent) {
                        // Same mapping as the fragment version: RESULT_OK with code 1 succeeds,
                        // and anything else fails.
                        if (i == -1) {
                            int payCode = intent.getIntExtra("code", 2);
                            if (payCode == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed();
                            }
                        } else {
                            callback.onFailed();
                        }
                    }
                }
        );
    }


    /**
     * 需要在任务栈中的直接打开预支付的对外接口
     * @param fragment fragment
     * @param params params
     * @param callback callback
     */
    public static void startPrepayActivity(final Fragment fragment, final UniversalPayParams params,
                                            final IUniversalPayPsngerManager.PayCallback callback) {
        // The prepay variants share the same guard and result mapping; only the launched screen
        // differs.
        if (checkRequiredParams(fragment, params, callback)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        // Prepay launches UniversalPrePayActivity directly instead of the dispatch screen.
        intent.setClass(fragment.getContext(), UniversalPrePayActivity.class);
        ActivityResultRouter.with(fragment).startForResult(
                intent, new ActivityResultRouter.ResultCallback() {
                    @Override
                    public void onResult(int i, Intent intent) {
                        if (i == -1) {
                            int payCode = intent.getIntExtra("code", 2);
                            if (payCode == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed();
                            }
                        } else {
                            callback.onFailed();
                        }
                    }
                }
        );
    }

    /**
     * 需要在任务栈中的直接打开预支付的对外接口
     * @param activity activity
     * @param params params
     * @param callback callback
     */
    public static void startPrepayActivity(final Activity activity, final UniversalPayParams params,
                                            final IUniversalPayPsngerManager.PayCallback callback) {
        if (checkRequiredParams(activity, params, callback)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        intent.setClass(activity, UniversalPrePayActivity.class);
        ActivityResultRouter.with(activity).startForResult(
                intent, new ActivityResultRouter.ResultCallback() {
                    @Override
                    public void onResult(int i, Intent intent) {
                        // The prepay result contract matches payment: code 1 inside a RESULT_OK
                        // intent is the only success.
                        if (i == -1) {
                            int payCode = intent.getIntExtra("code", 2);
                            if (payCode == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed();
                            }
                        } else {
                            callback.onFailed();
                        }
                    }
                }
        );
    }

    /**
     * Returns true, meaning the caller must stop, when CheckNullUtil.checkArrayEmpty flags the
     * three arguments, and logs and reports the problem before returning.
     */
    private static boolean checkRequiredParams(Fragment fragment, UniversalPayParams params,
                                               IUniversalPayPsngerManager.PayCallback callback) {
        // Packing the arguments into one array lets a single CheckNullUtil call test them
        // together.
        boolean isParamsEmpty = CheckNullUtil.checkArrayEmpty(new Object[]{fragment, params, callback});
        if (isParamsEmpty) {
            PayLogger.e("UniversalPay", MODULE, "required params could not be null.");
            // The report records which argument was null as separate flags, with null_context
            // standing for the fragment. It also adds the params' toString when params is present
            // and is sent at level 1.
            PayTracker.create()
                    .error("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setModule(MODULE)
                    .addFlag("null_context", fragment == null)
                    .addFlag("null_params", params == null)
                    .addFlag("null_callBack", callback == null)
                    .addParam("params", params != null ? params.toString() : null)
                    .setLevel(1)
                    .report();
            return true;
        }
        return false;
    }

    /**
     * Activity counterpart of the check above; here null_context records whether the activity is
     * null.
     */
    private static boolean checkRequiredParams(Activity activity, UniversalPayParams params,
                                               IUniversalPayPsngerManager.PayCallback callback) {
        boolean isParamsEmpty = CheckNullUtil.checkArrayEmpty(new Object[]{activity, params, callback});
        if (isParamsEmpty) {
            PayLogger.e("UniversalPay", MODULE, "required params could not be null.");
            PayTracker.create()
                    .error("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setModule(MODULE)
                    .addFlag("null_context", activity == null)
                    .addFlag("null_params", params == null)
                    .addFlag("null_callBack", callback == null)
                    .addParam("params", params != null ? params.toString() : null)
                    .setLevel(1)
                    .report();
            return true;
        }
        return false;
    }


}
