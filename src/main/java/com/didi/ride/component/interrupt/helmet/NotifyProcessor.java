/*
 * Prepares and shows a notify popup for the window passed in, with most of the work in
 * shouldProcess. shouldProcess clears old button labels, records the notify type and, for some
 * types, opens a web page or proceeds instead of showing the popup. Otherwise it fills title,
 * content, image and per-type button labels, and returns true only when the popup should be shown.
 * process then stores the window and sends the bundle to the notify target.
 */
package com.didi.ride.component.interrupt.helmet;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;
import com.didi.bike.htw.biz.trace.TraceConstants;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.base.views.WebViewSubComponent;

public class NotifyProcessor extends UnlockProcessor {

    private NotifyWindow notifyWindow;

    public NotifyProcessor(RideAbsUnlockHandler rideAbsUnlockHandler, NotifyWindow notifyWindow) {
        super(rideAbsUnlockHandler);
        this.notifyWindow = notifyWindow;
    }

    @Override
    public boolean shouldProcess() {
        Bundle bundle = getBundle();
        // Labels from an earlier notify are cleared so a type that sets no buttons does not
        // inherit them.
        bundle.remove("interrupt_confirm");
        bundle.remove("interrupt_cancel");

        bundle.putInt("key_notify_type", notifyWindow.type);

        RideReadyUnlockResp readyUnlockResp = ((BaseUnlockComponent)unlockComponent).getReadyUnlockResp();
        if (notifyWindow.type == NotifyTypeEnum.BIKE_FENCE_CARD_NOTIFY.getType()) { // 景区卡指导弹框
            unlockComponent.sendBundle("web", WebViewSubComponent.buildArguments(HtwUrls.buildScenicBuyUrl(readyUnlockResp.callBack, BizServices.getLocation().getCityInfo().cityId), bundle));
            // The web page replaces the popup; returning false keeps process from running.
            return false;
        } else if (notifyWindow.type == NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY.getType()) {
            unlockComponent.sendBundle("web", WebViewSubComponent.buildArguments(HtwUrls.buildLockPageUrl(readyUnlockResp.lockType, readyUnlockResp.tag), bundle));
            return false;
        } else if (notifyWindow.type == NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType()) { // 计费弹框检查
            // Without popupWindow or its JSON data there is no estimate.
            EstimateFeeResult estimate = notifyWindow.popupWindow == null || TextUtils.isEmpty(notifyWindow.popupWindow.data)
                    ? null : JsonUtils.fromJson(notifyWindow.popupWindow.data, EstimateFeeResult.class);
            // Only a positive tidePrice shows the popup; a missing popup, empty data or a
            // tidePrice of 0 proceeds instead.
            if (estimate != null && estimate.tidePrice > 0D) { // 有潮汐费用，要显示弹框
                // The raw JSON is kept in the bundle under the trace key for the popup.
                bundle.putString(TraceConstants.estimateValueKey, notifyWindow.popupWindow.data);
            } else {
                // This case proceeds from inside shouldProcess and then returns false so process
                // does not also run.
                proceed(getBundle());
                return false;
            }
        }

        // Types not handled above reach here; without a popup the step returns false without
        // proceeding.
        if (null == notifyWindow.popupWindow) {
            return false;
        }
        // Button labels depend on type; types not listed here get no confirm or cancel label.
        if (notifyWindow.type == NotifyTypeEnum.FAULT_USABLE_CAN_CHANGE_VEHICLE_NOTIFY.getType() ||
                notifyWindow.type == NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY.getType()) {
            bundle.putString("interrupt_confirm", unlockComponent.appContext.getString(R.string.ride_continue_bike));
            bundle.putString("interrupt_cancel", unlockComponent.appContext.getString(R.string.ride_change_bike));
        }
        /**
         * 预约车辆
         */
        else if (notifyWindow.type == NotifyTypeEnum.EBIKE_APPOIMENT.getType()) {
            bundle.putString("interrupt_confirm", unlockComponent.appContext.getString(R.string.ride_unlock_confirm));
            bundle.putString("interrupt_cancel", unlockComponent.appContext.getString(R.string.ride_goto_my_booked_vehicle));
        }
        /**
         * 故障但可用车，不能更换车辆
         */
        else if (notifyWindow.type == NotifyTypeEnum.FAULT_USABLE_CAN_NOT_CHANGE_VEHICLE_NOTIFY.getType()) {
            bundle.putString("interrupt_confirm", unlockComponent.appContext.getString(R.string.ride_continue_bike));
        } else if (notifyWindow.type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType()) {
            bundle.putString("interrupt_confirm", unlockComponent.appContext.getString(R.string.ride_change_bike));
            bundle.putString("interrupt_cancel", unlockComponent.appContext.getString(R.string.ride_have_helmet_continue_use));
            // This tracking event is sent once the labels are set, even if the h5Url check below
            // sends a web page instead.
            RideTrace.createEvent("qj_didi_unlock_helmetfailedu_sw").putInt("helmetfail_type", 0).send();
        }

        //填充弹框信息
        bundle.putString("interrupt_title", notifyWindow.popupWindow.title);
        bundle.putString("interrupt_content", notifyWindow.popupWindow.content);
        bundle.putString("interrupt_image", notifyWindow.popupWindow.imgUrl);

        // A non-empty h5Url takes priority over the popup; h5Url "u", lockType 3, tag "t" and
        // callBack "c" give "u?lockType=3&tag=t&cb=c".
        if (!TextUtils.isEmpty(notifyWindow.popupWindow.h5Url)) {
            String url = notifyWindow.popupWindow.h5Url + "?lockType=" + readyUnlockResp.lockType + "&tag=" + readyUnlockResp.tag + "&cb=" + readyUnlockResp.callBack;
            unlockComponent.sendBundle("web", WebViewSubComponent.buildArguments(url, bundle));
            return false;
        }
        return true;
    }

    @Override
    public void process() {
        // With no window nothing is sent and the step does not proceed.
        if (null != notifyWindow) {
            getBundle().putSerializable("key_notify_window", notifyWindow);
            unlockComponent.sendBundle("notify", getBundle());
        }
    }

    @Override
    public int getStepType() {
        return 0;
    }
}
