/*
 * isRequired does most of the work for a server notify window. It prepares the shared bundle and
 * then either opens a web page itself, proceeds itself, or returns true so that start shows the
 * native "notify" page. Fence-card and HZ-fence types always open web pages built from the
 * ready-unlock response. Estimate notices show only when the tide price is positive. Other types
 * need a popupWindow, get button labels by type, and use an H5 page when popupWindow.h5Url is set.
 * isRequired has side effects and must run before start.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.readyunlock.NotifyTypeEnum;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.model.NotifyWindow;
import com.didi.bike.readyunlock.subcomp.view.impl.BikeInterruptWebView;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.constant.htw.HTWConstant;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;

public class CommonNotifyProcessor extends RideAbsUnlockProcessor {

    private NotifyWindow notifyWindow;

    public CommonNotifyProcessor(RideAbsUnlockHandler processorHandler, NotifyWindow notifyWindow) {
        super(processorHandler);
        this.notifyWindow = notifyWindow;
    }

    @Override
    public boolean isRequired() {
        // Clears button labels left by earlier steps and then records the notify type. Both the
        // bundle and notifyWindow must be non-null at this point.
        Bundle bundleForNotify = getBundle();
        bundleForNotify.remove("interrupt_confirm");
        bundleForNotify.remove("interrupt_cancel");
        bundleForNotify.putInt("key_notify_type", notifyWindow.type);

        // The handler cast requires a NewRideUnlockHandler, and its ready-unlock response supplies
        // callBack, lockType and tag for every web URL below.
        RideReadyUnlockResp readyUnlockResp = ((NewRideUnlockHandler)handler).getReadyUnlockResp();

        if (notifyWindow.type == NotifyTypeEnum.BIKE_FENCE_CARD_NOTIFY.getType()) {
            MapService map = ServiceManager.getInstance().getService(handler.context, MapService.class);
            // Without a MapService the city id falls back to -1.
            int cityId = map == null ? -1 : map.getLocationInfo().cityId;
            handler.navigate(
                    "web",
                    BikeInterruptWebView.withWebViewUrl(HTWH5UrlUtil.getPurchaseScenicCardUrl(readyUnlockResp.callBack, cityId), bundleForNotify));
            // Returns false after navigating, so start is never used for fence-card notices.
            return false;
        } else if (notifyWindow.type == NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY.getType()) {
            handler.navigate(
                    "web",
                    BikeInterruptWebView.withWebViewUrl(HTWH5UrlUtil.getBikeParkingPortsUrl(readyUnlockResp.lockType, readyUnlockResp.tag), bundleForNotify));
            return false;
        } else if (notifyWindow.type == NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType()) {
            // popupWindow.data holds JSON for an EstimateFeeResult. A missing popup or empty data
            // yields null, which skips the notice.
            EstimateFeeResult estimateFeeResult = notifyWindow.popupWindow == null || TextUtils.isEmpty(notifyWindow.popupWindow.data)
                    ? null : JsonUtil.fromJson(notifyWindow.popupWindow.data, EstimateFeeResult.class);
            // 潮汐价大于0时才展示预估信息，否则直接进入下一步
            if (estimateFeeResult != null && estimateFeeResult.tidePrice > 0) {
                // Stores the raw JSON string rather than the parsed object. With a positive tide
                // price the code continues to the popup handling below.
                bundleForNotify.putString(com.didi.bike.htw.biz.constant.Constant.KEY_ESTIMATE_VALUE, notifyWindow.popupWindow.data);
            } else {
                // For example, tidePrice 0 makes this step proceed here and return false, so
                // nothing is shown.
                proceed(getBundle());
                return false;
            }
        }

        // Any type that reaches this point needs a popup. Without one, nothing is shown and
        // isRequired does not proceed.
        if (notifyWindow.popupWindow == null) return false;

        // Vehicle-fault and suspected-private-use notices get "continue" and "change bike" labels,
        // and appointment notices get confirm and "change bike". Every other type keeps no labels,
        // since they were removed above.
        if (notifyWindow.type == NotifyTypeEnum.FAULT_USABLE_CAN_CHANGE_VEHICLE_NOTIFY.getType() ||
                notifyWindow.type == NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY.getType()) {
            bundleForNotify.putString("interrupt_confirm", handler.context.getString(R.string.htw_continue_bike));
            bundleForNotify.putString("interrupt_cancel", handler.context.getString(R.string.htw_change_bike));
        } else if (notifyWindow.type == NotifyTypeEnum.EBIKE_APPOIMENT.getType()) {
            bundleForNotify.putString("interrupt_confirm", handler.context.getString(R.string.bh_unlock_confirm));
            bundleForNotify.putString("interrupt_cancel", handler.context.getString(R.string.htw_change_bike));
        }

        bundleForNotify.putString("interrupt_title", notifyWindow.popupWindow.title);
        bundleForNotify.putString("interrupt_content", notifyWindow.popupWindow.content);
        bundleForNotify.putString("interrupt_image", notifyWindow.popupWindow.imgUrl);

        // 配置了H5 url时使用H5页面展示
        if (!TextUtils.isEmpty(notifyWindow.popupWindow.h5Url)) {
            // The query is joined by plain concatenation. For example, lockType 2, tag "a" and
            // callBack "b" give h5Url?lockType=2&tag=a&cb=b.
            String url = notifyWindow.popupWindow.h5Url + "?lockType=" + readyUnlockResp.lockType + "&tag=" + readyUnlockResp.tag + "&cb=" + readyUnlockResp.callBack;
            handler.navigate("web",
                    BikeInterruptWebView.withWebViewUrl(url, bundleForNotify));
            return false;
        }

        // True only for a native popup with no h5Url. start then adds the window to the bundle and
        // navigates to "notify".
        return true;
    }

    @Override
    public void start() {
        if (notifyWindow != null) {
            Bundle bundle = getBundle();
            // The whole NotifyWindow goes into the bundle too, next to the title, content and
            // image strings set in isRequired.
            bundle.putSerializable("key_notify_window", notifyWindow);
            handler.navigate("notify", bundle);
        }
    }

    @Override
    public int getStepCode() {
        return 0;
    }
}
