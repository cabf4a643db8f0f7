/*
 * Runs the pre-unlock education step for one EducationWindow. For bizType 2 it builds a
 * ReadyUnlockModel from the server response, stores it on the handler, fills in company info from
 * the bundle, sends exposure traces and opens one of three confirm pages. For other bizTypes it
 * puts the window and lock type into the bundle and shows the "education" view. A null window
 * passes straight to doNext. Neither shown path calls doNext itself, so the chain waits on the
 * page or view. The handler must be a NewRideUnlockHandler, and also a BHUnlockHandler for bizType
 * 2, for the casts to hold.
 */
package com.didi.ride.component.interrupt.processor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ebike.biz.router.BHRouter;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.constant.BHTrace;
import com.quavinex.blackhorse.data.unlock.CompanyInfo;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.BHEstimate;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BHUnlockHandler;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.RideUnlockRedirectFragment;
import com.didi.ride.util.LogUtils;
import com.didi.ride.util.RideBizUtil;

public class CommonEducationProcessor extends RideAbsUnlockProcessor {

    /**
     * May be an empty EducationWindow, which CheckRideCardsProcessor queues when it finds cards or
     * tasks.
     */
    private EducationWindow mWindow;

    public CommonEducationProcessor(RideAbsUnlockHandler unlockHandler, EducationWindow window) {
        super(unlockHandler);
        mWindow = window;
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        Bundle bundle = getData();
        if (null == bundle) {
            doNext(getData());
            return;
        }
        if (mWindow != null) {
            // The response comes from the handler here, not from the bundle key that the other
            // processors read.
            final RideReadyUnlockResp readyUnlockResp = ((NewRideUnlockHandler) mUnlockHandler).getServerResponse();
            if (readyUnlockResp.bizType == 2) {
                // The sub-channel defaults to 99 when absent; isCommonEntrance compares the same
                // key against 100.
                int subChannel = bundle.getInt("key_sub_channel", 99);
                final ReadyUnlockModel readyUnlockModel = new ReadyUnlockModel(readyUnlockResp, readyUnlockResp.cityExtId, mWindow,
                        readyUnlockResp.bikeId, subChannel);
                ((BHUnlockHandler) mUnlockHandler).mReadyUnlockModel = readyUnlockModel;
                setCompanyInfo(bundle, readyUnlockModel);
                showBHConfirm(bundle, readyUnlockResp.bhEstimate, readyUnlockModel, mUnlockHandler.appContext);
            } else {
                // The non-bizType-2 path reuses the processor's own bundle and adds the window and
                // lock type for the education view.
                bundle.putSerializable("key_education_window", mWindow);
                bundle.putInt("key_unlock_lock_type", readyUnlockResp.lockType);
                mUnlockHandler.showView("education", bundle);
            }
        } else {
            doNext(getData());
        }
    }

    private void setCompanyInfo(Bundle bundle, ReadyUnlockModel readyUnlockModel) {
        // Without a key_company_info entry, the model keeps its defaults. companyType 11 sets
        // isJoinCompany and copies the company name and id; any other type sets companyId to -1
        // and leaves companyName untouched.
        CompanyInfo companyInfo = (CompanyInfo) bundle.getSerializable("key_company_info");
        if (companyInfo != null) {
            readyUnlockModel.licenseUrl = companyInfo.licenseUrl;
            readyUnlockModel.isJoinCompany = companyInfo.companyType == 11;
            if (readyUnlockModel.isJoinCompany) {
                readyUnlockModel.companyName = companyInfo.companyName;
                readyUnlockModel.companyId = companyInfo.companyId;
            } else {
                readyUnlockModel.companyId = -1;
            }
        }
    }

    @Override
    public int getId() {
        return 0;
    }


    private void showBHConfirm(Bundle data, BHEstimate bhEstimate, ReadyUnlockModel readyUnlockModel, Context context) {
        LogUtils.d("showBHConfirm() called===");
        // Builds a fresh bundle for the confirm page rather than passing the processor's bundle.
        // Card, task and request keys that CheckRideCardsProcessor did not write are copied as
        // null.
        Bundle bundle = new Bundle();
        bundle.putString("key_number", mUnlockHandler.getQrCodeResult());
        bundle.putString("key_input_code", String.valueOf(mUnlockHandler.getNumber()));
        bundle.putInt("key_endurance", readyUnlockModel.endurance);
        bundle.putSerializable("key_education_window", mWindow);
        bundle.putSerializable("key_bundle_unlock_data", readyUnlockModel);
        bundle.putSerializable("key_ride_cards_data", data.getSerializable("key_ride_cards_data"));
        bundle.putSerializable("key_ride_tasks_data", data.getSerializable("key_ride_tasks_data"));
        bundle.putSerializable("key_ride_cards_req_data", data.getSerializable("key_ride_cards_req_data"));
        bundle.putBoolean("key_keep_previous", true);
        // Estimate traces are skipped when bhEstimate is null. In both events, discount is 0 when
        // startDiscountFee is above 0 and 1 otherwise, and coupon is 1 only when promotionText is
        // non-empty.
        if (bhEstimate != null) {
            if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                BHTrace.Builder("bicy_p_scanulNew_norm_sw")
                        .addParams("mile", bhEstimate.canTravelDistance)
                        .addParams("pct", bhEstimate.batteryLevel)
                        .addParams("type", 1)
                        .addParams("coupon", TextUtils.isEmpty(bhEstimate.promotionText) ? 0 : 1)
                        .addParams("discount", bhEstimate.startDiscountFee > 0 ? 0 : 1)
                        .addParams("case", mWindow.type)
                        .send(context);
            } else {
                // The hosted-app variant adds the input number, user id, entry source and sw_type
                // to the same estimate fields.
                BHTrace.Builder builder = BHTrace.Builder("ebike_p_scanResult_success_sw");
                {
                    builder.addParams("ebike_number", mUnlockHandler.getNumber());
                    builder.addParams("ebike_percentage", bhEstimate.batteryLevel);
                    builder.addParams("ebike_endurance", bhEstimate.canTravelDistance);
                    builder.addParams("discount", bhEstimate.startDiscountFee > 0 ? 0 : 1);
                    builder.addParams("coupon", TextUtils.isEmpty(bhEstimate.promotionText) ? 0 : 1);//是否有优惠券
                    builder.addParams("user_id", AmmoxBizService.getUserInfoService().getUid());
                    builder.addParams("source", isCommonEntrance(data) ? 1 : 2);//来源 1-公共扫码 2-产品扫码
                    builder.addParams("sw_type", 1);
                    builder.addParams("case", mWindow.type);
                }

                builder.send(context);
            }
        }

        int channel = ((NewRideUnlockHandler) mUnlockHandler).getSubChannel();
        // The sub-channel is mapped through RideBizUtil.mapOrderStatus before being reported as
        // source.
        int source = RideBizUtil.mapOrderStatus(channel);
        boolean isShowBatteryIcon = !TextUtils.isEmpty(readyUnlockModel.batteryIcon) && !TextUtils.isEmpty(readyUnlockModel.batteryText);
        // Set by key presence, so ab_type is 2 whenever CheckRideCardsProcessor stored a card
        // result, even a stale one from this bundle.
        boolean hasCard = data.containsKey("key_ride_cards_data");

        RideTrace.EventBuilder builder = RideTrace.newBuilder("_intercept_sw", true)
                .addParams("helmet_id", readyUnlockModel.helmetLockId)
                .addParams("ab_type", hasCard ? 2 : 1)
                .addParams("source", source)
                .addParams("page", 2)
                .addParams("business", 2)
                .addParams("type", mWindow.type)
                .addParams("form", 3);

        // Battery fields are left out for window type 1, the same type that routes to search_guide
        // below.
        if (mWindow.type != 1) {
            builder.addParams("battery_tag", isShowBatteryIcon ? 1 : 0)
                    .addParams("battery", readyUnlockModel.endurance);
        }
        String dataTrace = data.getString("key_ride_cards_task_data_trace");
        LogUtils.d("ebike trace intercept sw, dataTrace===" + dataTrace);
        if (!TextUtils.isEmpty(dataTrace)) {
            builder.addParams("data_trace", dataTrace);
        }
        builder.send();
        // When the current fragment is the redirect fragment, it is popped before the next page is
        // shown.
        if (mUnlockHandler.getFragment() instanceof RideUnlockRedirectFragment) {
            RideRouter.goBack(mUnlockHandler.getPageSwitcher());
        }
        // Route choice: type 1 goes to search_guide; style 1 with type 4 goes to
        // zero_start_confirm; anything else, for example type 4 with style 0 or type 2, goes to
        // ride_info_confirm.
        if (mWindow.type == 1) {
            BHRouter.getInstance().showPage(mUnlockHandler.getPageSwitcher(), "search_guide", bundle);
        } else if (mWindow.style == 1 && mWindow.type == 4) {
            BHRouter.getInstance().showPage(mUnlockHandler.getPageSwitcher(), "zero_start_confirm", bundle);
        } else {
            RideRouter.getInstance().showPage(mUnlockHandler.getPageSwitcher(), "ride_info_confirm", bundle);
        }
    }

    private boolean isCommonEntrance(Bundle mBundle) {
        // A null bundle counts as a product entrance, which gives source 2 in the trace.
        return mBundle != null && mBundle.getInt("key_sub_channel", 99) == 100;
    }
}
