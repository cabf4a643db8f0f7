/*
 * Keeps one process-wide current UnlockHandler in static state and fills it in three ways:
 * matchHandler takes the first registered handler that supports a scene, resolveHandler maps a
 * scanned URL to a handler, and setCurrentHandler sets it outright. For URLs with a whitelisted
 * prefix, resolveHandler first sends a QrCodeRequest and falls back to matching substrings of the
 * URL when that fails or gives an unusable answer. findHandler later returns the current handler
 * only when the given code equals the one it holds, and clearHandler empties it.
 */
package com.didi.ride.component.unlock;

import android.text.TextUtils;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.unlock.QrCodeRequest;
import com.didi.bike.ebike.data.unlock.VehicleBaseInfo;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.config.QrcodeWhitelistConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.utils.ServiceUtils;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.biz.unlock.EbikeUnlockHandler;
import com.didi.ride.biz.unlock.HexCodeUnlockHandler;
import com.didi.ride.biz.unlock.BlueGogoUnlockHandler;
import com.didi.sdk.app.BusinessContext;

public class RideUnlockHandlerManager {
    public enum INPUT_TYPE {
        SCAN, MANUAL
    }

    /**
     * Static priority, 99 until setPriority changes it.
     */
    private static int priority = 99;

    /**
     * Shared by every caller; matchHandler, each resolve path that finds a handler, and
     * setCurrentHandler overwrite it.
     */
    private static UnlockHandler currentHandler;

    public static void setCurrentHandler(UnlockHandler handler) {
        currentHandler = handler;
    }

    public static int getPriority() {
        return priority;
    }

    public static void setPriority(int priority) {
        RideUnlockHandlerManager.priority = priority;
    }

    public static UnlockHandler findHandler(INPUT_TYPE inputType, String input) {
        if (currentHandler == null) {
            return null;
        }
        // A SCAN input is compared only with the handler's scan code and a MANUAL input only with
        // its manual code; TextUtils.equals treats two nulls as equal, so a null input matches a
        // handler whose code is null.
        if (inputType == INPUT_TYPE.SCAN && TextUtils.equals(input, currentHandler.getScanCode())) {
            return currentHandler;
        } else if (inputType == INPUT_TYPE.MANUAL && TextUtils.equals(input, currentHandler.getManualCode())) {
            return currentHandler;
        }
        return null;

    }

    public static void clearHandler() {
        currentHandler = null;
    }

    public static UnlockHandler matchHandler(BusinessContext context, int scene) {
        // 检查所有的unlockhandler，找到能处理这个类型的
        Iterable<UnlockHandler> handlers = loadHandlers();
        // Registry order decides ties: the first handler that supports the scene is bound to the
        // context, stored as current and returned; if none does, the current handler is left
        // unchanged.
        for (UnlockHandler handler : handlers) {
            if (handler.supportsType(scene)) {
                handler.bindContext(context);
                currentHandler = handler;
                return handler;
            }
        }

        return null;
    }

    public interface ResolveCallback {
        void onResolved(UnlockHandler handler);
    }

    public static void resolveHandler(final BusinessContext context, final String url, final ResolveCallback callback) {

        if (callback == null) {
            // A null callback is rejected up front, since every path ends by calling it.
            throw new IllegalArgumentException("callback can not be null");
        }

        // An empty or null URL resolves to null at once, without touching the current handler.
        if (TextUtils.isEmpty(url)) {
            callback.onResolved(null);
            return;
        }

        QrcodeWhitelistConfig config = ApolloFeatureLoader.loadFeature(QrcodeWhitelistConfig.class);

        // Prefixes are checked only when the config is enabled; the first prefix the URL starts
        // with sends it to the request lookup, and otherwise the URL is matched by substring.
        if (config.isEnabled()) {
            String[] urls = config.getUrls();
            for (String str : urls) {
                if (url.startsWith(str)) {
                    resolveQrCodeHandler(context, url, callback);
                    return;
                }
            }
        }

        createHandlerByUrl(context, url, callback);

    }

    private static void createHandlerByUrl(final BusinessContext context, final String url, final ResolveCallback callback) {
        // 内置的unlockhandler，现有三种，hex，ebike，旧版ofo

        UnlockHandler handler = null;
        // Substrings are tested in order and the first hit wins, so a URL holding both htw and hm
        // gets HexCodeUnlockHandler. A URL matched only by ofo sends a trace and a city support
        // check but yields no handler.
        if (url.contains("htw")) {
            handler = new HexCodeUnlockHandler();
        } else if (url.contains("hm") || url.contains("pkp")) {
            handler = new EbikeUnlockHandler();
            // The ebike_p_scan_rb_sw trace with the current city id is skipped when the URL
            // carries &type=code.
            if (!url.contains("&type=code")) {
                EbikeTrace.create("ebike_p_scan_rb_sw").put("city_id", String.valueOf(BizServices.getLocation().getCurrentCity().cityId)).report(context.getContext());
            }
        } else if (url.contains("bluegogo")) {
            handler = new BlueGogoUnlockHandler();
        } else if (url.contains("ofo")) {
            Trace.send("bike_scan_ofo_sw");
            CityConfigManager.getInstance().isRideSupported(context.getContext());
        }

        // With no handler the current one is left as it was; otherwise the new one becomes current
        // and receives the URL as its code and the context before the callback sees it.
        if (handler == null) {
            callback.onResolved(null);
        } else {
            currentHandler = handler;

            handler.setCode(url);
            handler.bindContext(context);
            callback.onResolved(handler);
        }
    }

    private static Iterable<UnlockHandler> loadHandlers() {
        // 从注册表中获取所有的unlockhandler
        return ServiceUtils.getServices(UnlockHandler.class);
    }


    private static void resolveQrCodeHandler(final BusinessContext context, final String url, final ResolveCallback callback) {

        BizServices.getKop().request(new QrCodeRequest(url), new KopCallback<VehicleBaseInfo>() {
            @Override
            public void onSuccess(VehicleBaseInfo vehicleBaseInfo) {
                // The answer is used only with a non-empty vehicle id and bizType 1 or 2: 1 gives
                // HexCodeUnlockHandler, 2 gives EbikeUnlockHandler, and the vehicle info is handed
                // to it. Any other answer, and a failure below, falls back to the URL substring
                // rules, so either outcome still ends in a callback call.
                if (vehicleBaseInfo != null && !TextUtils.isEmpty(vehicleBaseInfo.vehicleId)
                        && vehicleBaseInfo.bizType < 3 && vehicleBaseInfo.bizType > 0) {
                    BaseUnlockComponent handler = null;
                    if (vehicleBaseInfo.bizType == 1) {
                        handler = new HexCodeUnlockHandler();
                    } else if (vehicleBaseInfo.bizType == 2) {
                        handler = new EbikeUnlockHandler();
                    }
                    if (handler != null) {
                        handler.setUnlockInfo(vehicleBaseInfo);
                        handler.setCode(url);
                        handler.bindContext(context);
                    }
                    currentHandler = handler;
                    callback.onResolved(handler);

                } else {
                    createHandlerByUrl(context, url, callback);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                createHandlerByUrl(context, url, callback);
            }
        });

    }
}
