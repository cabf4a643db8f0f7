/*
 * A process-wide singleton that connects the Hummer JS engine to payment code. initWithApp runs
 * once: it registers the widget classes and a JS init callback with HummerBase, then initializes
 * HummerBase. Each HummerContext later created through that callback gets native functions for
 * UPPayMethods.call, UPPayVerify.call and UPPayVerify.getOpenid. initWithActivity hands an
 * activity to UPPayMethods and UPPayVerify. The map set by setInjectedData is read at the moment a
 * call function runs. release clears both channels and drops that map.
 */
package com.didi.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$pay;
import com.didi.pay.channel.UPPayMethods;
import com.didi.pay.channel.UPPayVerify;
import com.didi.pay.widget.Button;
import com.didi.pay.widget.Image;
import com.didi.pay.widget.ScrollYogaView;
import com.didi.pay.widget.Text;
import com.didi.pay.widget.UPActivityIndicator;
import com.didi.pay.widget.UPAnimateImageView;
import com.didi.pay.widget.UPLoadingView;
import com.didi.pay.widget.UPScrollView;
import com.didi.pay.widget.UPSuccessView;
import com.didi.pay.widget.View;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.CustomJSInitCallback;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HummerPay {

    // 日志标签
    public static final String LOG_TAG = "HummerPay";

    public static final String MODULE = "HummerPay";

    // hummer上报
    public static final String EVENT_ID = "hummer_pay";

    // 新版hummer支付注入数据
    private Map<String, Object> injectedData;

    private HummerPay() {
    }

    /**
     * 获取单例对象
     */
    public static HummerPay getInstance() {
        // The holder class creates the instance on the first getInstance call, and JVM class
        // loading makes that creation thread-safe.
        return SingleHolder.sInstance;
    }

    // 是否已经初始化过
    private boolean appInited = false;

    private static class SingleHolder {

        private static final HummerPay sInstance = new HummerPay();
    }

    /**
     * 接入方判断是否支持hummer，由apollo开关控制
     */
    public boolean isSupport(Context context) {

        // A null context returns false before Apollo is consulted. Apart from this check, the
        // context plays no part in the result.
        if (context == null) {
            PayLogger.i(LOG_TAG, MODULE, "context can not be null");
            return false;
        }

        // 开关拦截
        IToggle toggle = Apollo.getToggle("Unipay_NetCar_China_Android_Switch");
        // Support depends only on this Apollo toggle.
        if (!toggle.allow()) {
            PayLogger.i(LOG_TAG, MODULE, "apollo config not support");
            return false;
        }

        return true;
    }

    /**
     * 初始化Hummer
     */
    public void initWithApp(Application context) {
        // Later calls only log a warning. The flag is set before registration starts, so a later
        // call also returns here if this one threw partway.
        if (appInited) {
            PayLogger.w(LOG_TAG, MODULE, "inited, abort.");
            return;
        }
        appInited = true;

        // 将export组件加入hummer列表
        List<Class> exportClass = new ArrayList<>();
        exportClass.add(Image.class);

        exportClass.add(Button.class);
        exportClass.add(Text.class);
        exportClass.add(View.class);

        exportClass.add(UPActivityIndicator.class);
        exportClass.add(UPAnimateImageView.class);
        exportClass.add(UPLoadingView.class);
        exportClass.add(UPScrollView.class);
        exportClass.add(UPSuccessView.class);
        exportClass.add(ScrollYogaView.class);

        PayLogger.i(LOG_TAG, MODULE, "addExportClass");
        // The export classes and the JS init callback are both set before HummerBase.init, which
        // is called last.
        HummerBase.getInstance().addExportClass(exportClass);

        // 初始化HummerContext
        HummerBase.getInstance().setJSInitCallback(new CustomJSInitCallback() {
            @Override
            public void initJSContext(HummerContext hummerContext) {
                PayLogger.i(LOG_TAG, MODULE, "register custom JSContext");
                // This runs for each JS context: the pay functions and the verify functions are
                // registered first, then the generated register class.
                registerPayMethod(hummerContext);
                registerPayVerify(hummerContext);
                HummerRegister$$pay.init(hummerContext);
            }

        });

        HummerBase.getInstance().init(context);
    }

    /**
     * 初始化activity
     */
    public void initWithActivity(Activity activity) {
        PayLogger.i(LOG_TAG, MODULE, "initWithActivity...");
        // Both channels receive the same activity.
        UPPayMethods.init(activity);
        UPPayVerify.init(activity);
    }

    /**
     * 注入数据
     */
    void setInjectedData(Map<String, Object> datas) {
        // The map is stored as given and replaced on each call. Calls made after release receive
        // null until this is set again.
        injectedData = datas;
    }

    /**
     * 注册Hummer支付方法供js端调用，调用异常时捕获并上报
     */
    private void registerPayMethod(HummerContext context) {
        // A null context skips registration without logging.
        if (context == null) {
            return;
        }
        context.registerJSFunction("UPPayMethods.call", new ICallback() {
            @Override
            public Object call(Object... objects) {
                try {
                    // The function expects objects[0] to be a map and objects[1] to be a
                    // JSCallback. Wrong types, or fewer than two arguments, throw here and are
                    // handled by the catch below.
                    UPPayMethods.call((Map<String, Object>) objects[0], (JSCallback) objects[1], injectedData);
                } catch (Exception e) {
                    // Failures are logged, tracked and traced to Raven but not rethrown, so the
                    // script gets no error from this layer.
                    PayLogger.e(LOG_TAG, MODULE, "invoke UPPayMethods.call error.", e);
                    PayTracker.getTracker()
                            .createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayMethods.call error.", "")
                            .exception(e)
                            .track();

                    // 上报Raven
                    UPRavenUtil.traceError("HummerPay_registerJSFunction_UPPayMethods_call", CommonUtil.reportException(e));
                }
                // The function returns null to JS in every case, and any result must come back
                // through the JSCallback.
                return null;
            }
        });
    }

    /**
     * 注册hummer payVerify
     */
    private void registerPayVerify(HummerContext context) {
        if (context == null) {
            return;
        }
        context.registerJSFunction("UPPayVerify.call", new ICallback() {
            @Override
            public Object call(Object... objects) {
                try {
                    // This takes the same arguments as the pay call and also receives the injected
                    // data current at call time.
                    UPPayVerify.call((Map<String, Object>) objects[0], (JSCallback) objects[1], injectedData);
                } catch (Exception e) {
                    PayLogger.e(LOG_TAG, MODULE, "invoke UPPayVerify.call error.", e);
                    PayTracker.getTracker()
                            .createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "")
                            .exception(e)
                            .track();

                    // 上报Raven
                    UPRavenUtil.traceError("HummerPay_registerJSFunction_UPPayVerify_call", CommonUtil.reportException(e));
                }
                return null;
            }
        });

        context.registerJSFunction("UPPayVerify.getOpenid", new ICallback() {
            @Override
            public Object call(Object... objects) {
                try {
                    // getOpenid receives only the params and the callback, not the injected data.
                    UPPayVerify.getOpenid((Map<String, Object>) objects[0], (JSCallback) objects[1]);
                } catch (Exception e) {
                    // The log and tracker entries here reuse the UPPayVerify.call text; only the
                    // Raven event name marks a failure as coming from getOpenid.
                    PayLogger.e(LOG_TAG, MODULE, "invoke UPPayVerify.call error.", e);
                    PayTracker.getTracker()
                            .createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "")
                            .exception(e)
                            .track();

                    // 上报Raven
                    UPRavenUtil.traceError("HummerPay_registerJSFunction_UPPayVerify_getOpenid", CommonUtil.reportException(e));
                }
                return null;
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
        // release clears both channels and then drops the injected data, so JS calls made later
        // pass null for it.
        UPPayMethods.release();
        UPPayVerify.release();
        injectedData = null;
    }
}
