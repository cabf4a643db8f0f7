/*
 * Turns a notify window sent by the server into one of three outcomes during unlock: a web page, a
 * native popup described in the shared data bundle, or a direct hand-off to the next processor.
 * processImmediately first clears old button labels from the bundle and tags it with the window
 * type. It then handles the fence and estimate-fee types before filling the popup title, content,
 * image and button labels for the rest. When it returns true, startProcess adds the window itself
 * to the same bundle and asks the handler for the "notify" view. The handler is cast to
 * NewRideUnlockHandler to read the ready-unlock server response, so that is the handler type this
 * class expects.
 */
package com.didi.ride.component.interrupt.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.htw.biz.constant.Constant;
import com.quavinex.blackhorse.data.unlock.htw.EstimateFeeResult;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.view.impl.BikeInterruptWebView;

public class CommonNotifyProcessor extends RideAbsUnlockProcessor {

    /**
     * The window chosen by the server. Its type drives every branch, and startProcess shows
     * nothing when it is null.
     */
    private NotifyWindow mWindow;

    public CommonNotifyProcessor(RideAbsUnlockHandler unlockHandler, NotifyWindow window) {
        super(unlockHandler);
        this.mWindow = window;
    }

    @Override
    public boolean processImmediately() {
        final Bundle bundle = getData();
        // Labels left by an earlier processor would otherwise carry into this popup, because types
        // without a button branch below set neither key.
        bundle.remove("interrupt_confirm");
        bundle.remove("interrupt_cancel");
        bundle.putInt("key_notify_type", mWindow.type);

        // Supplies callBack, lockType and tag for the URLs built below.
        RideReadyUnlockResp readyUnlockResp = ((NewRideUnlockHandler) mUnlockHandler).getServerResponse();
        // Fence card notice: opens a purchase page built from the server callBack and the cached
        // POI city id, and skips the native popup.
        if (mWindow.type == NotifyTypeEnum.BIKE_FENCE_CARD_NOTIFY.getType()) {
            String url = HTWH5UrlUtil.getPurchaseScenicCardUrl(readyUnlockResp.callBack, AmmoxBizService.getLocService().getCachePOIInfo().cityId);
            mUnlockHandler.showView("web", BikeInterruptWebView.createBundle(url, bundle));
            return false;
        } else if (mWindow.type == NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY.getType()) {
            String url = HTWH5UrlUtil.getBikeParkingPortsUrl(readyUnlockResp.lockType, readyUnlockResp.tag);
            mUnlockHandler.showView("web", BikeInterruptWebView.createBundle(url, bundle));
            return false;
        } else if (mWindow.type == NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType()) {
            // The popup is kept only when popupWindow.data parses with a tidePrice above zero. For
            // example, a tidePrice of 0, or empty data, hands the bundle straight to doNext and
            // returns false.
            EstimateFeeResult estimateFeeResult = mWindow.popupWindow == null || TextUtils.isEmpty(mWindow.popupWindow.data)
                    ? null : JsonUtil.objectFromJson(mWindow.popupWindow.data, EstimateFeeResult.class);
            //存在超时调度费的情况，则弹出超时调度费，否则不弹出
            if (estimateFeeResult != null && estimateFeeResult.tidePrice > 0) {
                // The raw JSON is passed on unchanged, so the fee view parses it again from this
                // key.
                bundle.putString(Constant.KEY_ESTIMATE_VALUE, mWindow.popupWindow.data);
            } else {
                doNext(getData());
                return false;
            }
        }
        //后端下发了弹出框的信息
        if (mWindow.popupWindow == null) {
            return false;
        }
        // Button labels depend on the type. Any other type leaves both keys absent, so the popup
        // views keep their layout text.
        if (mWindow.type == NotifyTypeEnum.FAULT_USABLE_CAN_CHANGE_VEHICLE_NOTIFY.getType()
                || mWindow.type == NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY.getType()) {
            bundle.putString("interrupt_confirm", mUnlockHandler.appContext.getString(R.string.ride_continue_bike));//继续用车
            bundle.putString("interrupt_cancel", mUnlockHandler.appContext.getString(R.string.ride_change_bike));//换个车
        } else if (mWindow.type == NotifyTypeEnum.EBIKE_APPOIMENT.getType()) {
            bundle.putString("interrupt_confirm", mUnlockHandler.appContext.getString(R.string.ride_unlock_confirm));//我知道了
            bundle.putString("interrupt_cancel", mUnlockHandler.appContext.getString(R.string.ride_goto_my_booked_vehicle));//查看我的预约
        } else if (mWindow.type == NotifyTypeEnum.FAULT_USABLE_CAN_NOT_CHANGE_VEHICLE_NOTIFY.getType()) {
            bundle.putString("interrupt_confirm", mUnlockHandler.appContext.getString(R.string.ride_continue_bike));//继续用车
        } else if (mWindow.type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType()) {
            bundle.putString("interrupt_confirm", mUnlockHandler.appContext.getString(R.string.ride_change_bike));//换个车
            bundle.putString("interrupt_cancel", mUnlockHandler.appContext.getString(R.string.ride_have_helmet_continue_use));//我有头盔，继续用车
            //头盔验证失败弹窗展示
            RideTrace.newBuilder("qj_didi_unlock_helmetfailedu_sw").addParams("helmetfail_type", 0).send();
        }
        bundle.putString("interrupt_title", mWindow.popupWindow.title);
        bundle.putString("interrupt_content", mWindow.popupWindow.content);
        bundle.putString("interrupt_image", mWindow.popupWindow.imgUrl);
        // A popup h5Url takes priority over the native popup. lockType, tag and callBack are
        // appended as query parameters; for example, base page with lockType 2, tag t and callBack
        // c becomes page?lockType=2&tag=t&cb=c.
        if (!TextUtils.isEmpty(mWindow.popupWindow.h5Url)) {
            String url = mWindow.popupWindow.h5Url + "?lockType=" + readyUnlockResp.lockType
                    + "&tag=" + readyUnlockResp.tag + "&cb=" + readyUnlockResp.callBack;
            mUnlockHandler.showView("web", BikeInterruptWebView.createBundle(url, bundle));
            return false;
        }
        // True only when a native popup was fully described in the bundle and no web page was
        // opened.
        return true;
    }

    @Override
    public void startProcess() {
        if (mWindow != null) {
            final Bundle bundle = getData();
            // The window is stored as a Serializable next to the title, content and labels set in
            // processImmediately.
            bundle.putSerializable("key_notify_window", mWindow);
            mUnlockHandler.showView("notify", getData());
        }
    }


    @Override
    public int getId() {
        return 0;
    }
}
