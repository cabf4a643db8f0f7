/*
 * Shows the education step of unlocking, with the path chosen by the component's ready-unlock
 * response bizType. For bizType 2 it builds a ReadyUnlockModel, sets it on the EbikeUnlockHandler,
 * fills company details from the bundle, sends tracking events and opens one of three confirm
 * pages. For any other bizType it puts the education window and lock type into the bundle and
 * sends it to the education target. Neither path calls proceed, leaving continuation to the page
 * or target that gets the data; only a missing bundle or missing window proceeds here.
 */
package com.didi.ride.component.interrupt.helmet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ebike.biz.router.EbikeRouter;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.data.unlock.CompanyInfo;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.BHEstimate;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.biz.unlock.EbikeUnlockHandler;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.RideUnlockRedirectFragment;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideBizUtil;

/**
 * 展示教育弹框，电单车则打开确认页
 */
public class EducationWindowProcessor extends UnlockProcessor {

    /**
     * May be null, in which case process only proceeds; CardTaskProcessor passes a freshly built
     * one.
     */
    private EducationWindow educationWindow;

    public EducationWindowProcessor(RideAbsUnlockHandler rideAbsUnlockHandler, EducationWindow educationWindow) {
        super(rideAbsUnlockHandler);
        this.educationWindow = educationWindow;
    }

    @Override
    public void process() {
        Bundle bundle = getBundle();
        if (null == bundle) {
            proceed(getBundle());
            return;
        }

        if (null != educationWindow) {
            // Read from the component rather than from the bundle's key_unlock_combined_data used
            // by other steps.
            RideReadyUnlockResp resp = ((BaseUnlockComponent)unlockComponent).getReadyUnlockResp();
            if (resp.bizType == 2) { // 电单车
                // Defaults to 99 when no sub channel was stored.
                int subChannel = bundle.getInt("key_sub_channel", 99);
                // On this path the component must be an EbikeUnlockHandler; the model is set on it
                // before company data is filled in, so the handler holds the filled object.
                ReadyUnlockModel readyUnlockModel = new ReadyUnlockModel(resp, resp.cityExtId,
                        educationWindow, resp.bikeId, subChannel);
                ((EbikeUnlockHandler)unlockComponent).readyUnlockModel = readyUnlockModel;

                // Runs before showBHConfirm2 so the model put into the page extras carries the
                // company fields.
                fillCompanyInfo(bundle, readyUnlockModel);

                showBHConfirm2(bundle, resp.bhEstimate, readyUnlockModel, unlockComponent.appContext);
            } else {
                // For other bizType values no page is opened here; the education target receives
                // the window and lock type.
                bundle.putSerializable("key_education_window", educationWindow);
                bundle.putInt("key_unlock_lock_type", resp.lockType);
                unlockComponent.sendBundle("education", bundle);
            }
        } else {
            proceed(getBundle());
        }
    }

    /**
     * 填充企业信息
     */
    private void fillCompanyInfo(Bundle bundle, ReadyUnlockModel readyUnlockModel) {
        // Written by CompanyInfoProcessor; when absent the model keeps its values from
        // construction.
        CompanyInfo companyInfo = (CompanyInfo) bundle.getSerializable("key_company_info");
        if (null != companyInfo) {
            readyUnlockModel.licenseUrl = companyInfo.licenseUrl;
            // companyType 11 sets name and id from the company info; any other value, for example
            // 5, sets companyId to -1 and leaves companyName unchanged.
            readyUnlockModel.isJoinCompany = companyInfo.companyType == 11;
            if (readyUnlockModel.isJoinCompany) {
                readyUnlockModel.companyName = companyInfo.companyName;
                readyUnlockModel.companyId = companyInfo.companyId;
            }  else {
                readyUnlockModel.companyId = -1;
            }
        }
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public int getStepType() {
        return 0;
    }


    /**
     * Collects codes, endurance, the education window, the model and the card and task data into a
     * new extras bundle, sends tracking events, then opens the page chosen by the window's type
     * and style.
     */
    private void showBHConfirm2(Bundle bundle, BHEstimate bhEstimate, ReadyUnlockModel readyModel, Context context) {
        RideLog.log("showBHConfirm() called===");

        Bundle extras = new Bundle();
        extras.putString("key_number", unlockComponent.getScanCode());
        extras.putString("key_input_code",
                String.valueOf(unlockComponent.getManualCode()));
        extras.putInt("key_endurance", readyModel.endurance);
        extras.putSerializable("key_education_window", educationWindow);
        extras.putSerializable("key_bundle_unlock_data", readyModel);

        // These keys are null when CardTaskProcessor stored nothing, and are copied as they are.
        extras.putSerializable("key_ride_cards_data", bundle.getSerializable("key_ride_cards_data"));
        extras.putSerializable("key_ride_tasks_data", bundle.getSerializable("key_ride_tasks_data"));
        extras.putSerializable("key_ride_cards_req_data", bundle.getSerializable("key_ride_cards_req_data"));
        extras.putBoolean("key_keep_previous", true);

        // Both tracking events need estimate values, so they are skipped without bhEstimate; the
        // intercept event and page launch below still run.
        if (null != bhEstimate) {

            boolean isIndependentApp = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
            if (isIndependentApp) {
                // discount is 0 when startDiscountFee is above zero and 1 otherwise, and coupon is
                // 1 when promotionText is non-empty; a fee of 0.5 with text present gives discount
                // 0, coupon 1.
                EbikeTrace.create("bicy_p_scanulNew_norm_sw")
                        .put("mile", bhEstimate.canTravelDistance)
                        .put("pct", bhEstimate.batteryLevel)
                        .put("type", 1)
                        .put("coupon",
                                (TextUtils.isEmpty(bhEstimate.promotionText) ? 0 : 1))
                        .put("discount", bhEstimate.startDiscountFee > 0 ? 0 : 1)
                        .put("case",educationWindow.type)
                        .commit(context);
            } else {
                // 电单车 add statistics | source=2 表示非 sub channel 100
                EbikeTrace.TraceBuilder builder = EbikeTrace.create("ebike_p_scanResult_success_sw");
                builder.put("ebike_number", unlockComponent.getManualCode())
                        .put("ebike_percentage", bhEstimate.batteryLevel)
                        .put("ebike_endurance", bhEstimate.canTravelDistance)
                        .put("discount", bhEstimate.startDiscountFee > 0 ? 0 : 1)
                        .put("coupon",
                                (TextUtils.isEmpty(bhEstimate.promotionText) ? 0 : 1))
                        .put("user_id", BizServices.getShare().getUserId())
                        .put("source", isSubChannel100(extras) ? 1 : 2)
                        .put("sw_type", 1)
                        .put("case", educationWindow.type)
                        .commit(context);
            }

        }

        // source is mapped from the component's sub channel, not from the sub channel read out of
        // the bundle above.
        int source = RideBizUtil.mapOrderStatus(((BaseUnlockComponent)this.unlockComponent).getSubChannel());
        boolean isHasBatteryInfo = !TextUtils.isEmpty(readyModel.batteryIcon) && !TextUtils.isEmpty(readyModel.batteryText);
        // ab_type becomes 2 when CardTaskProcessor stored cards, otherwise 1.
        boolean isNewStyle = bundle.containsKey("key_ride_cards_data"); // 是否是新的风格

        RideTrace.EventBuilder eventBuilder = RideTrace.createEventWithEnvPrefix("_intercept_sw", true)
                .putString("helmet_id", readyModel.helmetLockId)
                .putInt("ab_type", isNewStyle ? 2 : 1)
                .putInt("source", source)
                .putInt("page", 2)
                .putInt("business", 2)
                .putInt("type", educationWindow.type)
                .putInt("form", 3);

        // Battery fields are left out for type 1, the search guide case.
        if (educationWindow.type != 1) {
            eventBuilder.putInt("battery_tag", isHasBatteryInfo ? 1 : 0)
                    .putInt("battery", readyModel.endurance);
        }
        String dataTrace = bundle.getString("key_ride_cards_task_data_trace");
        RideLog.log("ebike trace intercept sw, dataTrace===" + dataTrace);
        // data_trace is added only when the card task response gave a non-empty trace string.
        if (!TextUtils.isEmpty(dataTrace)) {
            eventBuilder.putString("data_trace", dataTrace);
        }
        eventBuilder.send();

        // When the current fragment is the redirect page, it goes back first, before the next page
        // opens.
        if (unlockComponent.getFragment() instanceof RideUnlockRedirectFragment) { // 在重定向页时先返回
            RideRouter.goBack(unlockComponent.getBaseView());
        }

        // Type 1 opens search_guide; style 1 with type 4 opens zero_start_confirm; anything else,
        // such as style 2 with type 4, opens ride_info_confirm.
        if (educationWindow.type == 1) {
            EbikeRouter.getInstance().startPage(unlockComponent.getBaseView(), "search_guide", extras);
        } else if (educationWindow.style == 1 && educationWindow.type == 4) {
            EbikeRouter.getInstance().startPage(unlockComponent.getBaseView(), "zero_start_confirm", extras);
        } else {
            RideRouter.getInstance().startPage(unlockComponent.getBaseView(), "ride_info_confirm", extras);
        }
    }

    private boolean isSubChannel100(Bundle data) {
        // A missing key falls back to 99, so it counts as not 100.
        return data != null && data.getInt("key_sub_channel", 99) == 100;
    }

}
