package com.quavinex.blackhorse.baseservice.impl.toast;

import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.didi.ride.util.LogUtils;

import java.lang.reflect.Field;

/**
 * 在 Android 24 和 25 系统版本上，通过反射把 Toast 内部 TN 的 mHandler 替换为 SafeHandlerWrapper，
 * 使分发 Toast 消息时抛出的异常被捕获
 */
class ToastHook {

    private static Field toastTnField;
    private static Field handlerField;
    private static boolean hookInstalled;

    private static final String TN_FIELD_NAME = "mTN";
    private static final String HANDLER_FIELD_NAME = "mHandler";

    /**
     * 用 SafeHandlerWrapper 包装指定 Toast 的 TN.mHandler，反射字段只获取一次
     */
    public static void hook(Toast toast) {
        // Other SDK levels leave the Toast untouched.
        if (!isAffectedVersion()) {
            return;
        }
        try {
            // 反射字段只需获取一次
            if (!hookInstalled) {
                // 获取至 Toast.mTN
                toastTnField = Toast.class.getDeclaredField(TN_FIELD_NAME);
                toastTnField.setAccessible(true);
                // 获取至 TN.mHandler
                handlerField = toastTnField.getType().getDeclaredField(HANDLER_FIELD_NAME);
                handlerField.setAccessible(true);
                // Set only after both lookups succeed, so a failed lookup is retried on the next
                // call.
                hookInstalled = true;
            }
            // 用 SafeHandlerWrapper 包装 TN 原有的 Handler
            Object tn = toastTnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            // Each call wraps whatever handler is current, so hooking the same Toast twice nests
            // wrappers.
            handlerField.set(tn, new SafeHandlerWrapper(originHandler));
        } catch (Exception e) {
            // On any reflection failure the Toast keeps its original handler and still shows
            // normally.
            LogUtils.d("Hook toast exception===" + e);
        }
    }

    /**
     * 判断是否是Android 24 和 25系统版本
     */
    private static boolean isAffectedVersion() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }
}
