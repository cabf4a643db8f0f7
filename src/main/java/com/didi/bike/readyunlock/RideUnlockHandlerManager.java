/*
 * Keeps the one active unlock handler in a static field shared by all callers. startByType and
 * startByCode walk the services SpiUtil returns, in that order. The first handler that accepts the
 * biz type or code is attached to the business context and becomes current, and later handlers are
 * never tried. findByInput returns the current handler only when the input equals its scan or
 * manual key, and clear drops it.
 */
package com.didi.bike.readyunlock;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.didi.bike.utils.SpiUtil;
import com.didi.sdk.app.BusinessContext;

/**
 * 开锁服务管理类
 * 目前用于切换不同业务开锁服务
 */
public class RideUnlockHandlerManager {

    public enum INPUT_TYPE {
        SCAN,
        MANUAL
    }

    private static RideUnlockHandler current;

    public static RideUnlockHandler findByInput(INPUT_TYPE type, String input) {
        if (current == null) {
            return null;
        }
        // TextUtils.equals treats two nulls as equal, so a null input matches a handler whose key
        // is also null.
        if (type == INPUT_TYPE.SCAN && TextUtils.equals(input, current.getScanKey())) {
            return current;
        }

        if (type == INPUT_TYPE.MANUAL && TextUtils.equals(input, current.getManualKey())) {
            return current;
        }
        return null;
    }

    public static void clear() {
        current = null;
    }

    public static void setCurrent(RideUnlockHandler current) {
        RideUnlockHandlerManager.current = current;
    }

    public static RideUnlockHandler startByType(BusinessContext context, int bizType) {
        for (RideUnlockHandler handler : loadHandlers()) {
            if (handler.supportsBizType(bizType)) {
                handler.attach(context);
                current = handler;
                return current;
            }
        }

        // When nothing matches, null is returned and the previous current handler stays in place.
        return null;
    }

    public static RideUnlockHandler startByCode(BusinessContext context, String code) {
        // A null or empty code returns null before any handler is loaded.
        if (TextUtils.isEmpty(code)) return null;
        for (RideUnlockHandler handler : loadHandlers()) {
            if (handler.matchesCode(code)) {
                handler.attach(context);
                current = handler;
                return current;
            }
        }

        return null;
    }

    @NonNull
    private static Iterable<RideUnlockHandler> loadHandlers() {
        return SpiUtil.getServices(RideUnlockHandler.class);
    }

}
