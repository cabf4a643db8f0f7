/*
 * Routes app wake-up and order-history recovery intents to a recovery helper. Both entry points
 * read a vehicle type from a serialized map in the intent extras. actionRecovery then picks a
 * helper from the "sid" extra and that type, and the helper carries out the recovery. Exceptions
 * inside either try block are caught and printed, so a malformed intent stops the recovery without
 * reaching the caller. History recovery first sends visitor users to a navigation broadcast
 * instead.
 */
package com.didi.ride.spi.recovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.receiver.BaseRecoverProtocolImpl;
import com.didi.bike.base.receiver.RecoverProtocol;
import com.didi.bike.utils.PagePathSource;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.navigation.INavigationService;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

/**
 * 唤醒逻辑入口
 */
@ServiceProvider(alias = "bike", value = RecoverProtocol.class)
public class RideRecoveryProtocol extends BaseRecoverProtocolImpl {

    private static final String TAG = "RideRecoveryProtocol";

    @Override
    public void doRecover(BusinessContext businessContext, Intent recoveryIntent) {
        try {
            int type = getVehicleTypeFromRecovery(recoveryIntent);
            RideRecoverHelper helper = actionRecovery(recoveryIntent, type);
            helper.doRecovery(businessContext, recoveryIntent);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    // 获取业务模式
    private RideRecoverHelper actionRecovery(Intent intent, int type) {
        // Starts from DummyRecoverHelper, which is also the result when sid is missing or
        // unmatched. "ebike" picks BHRecoverHelper whatever the type. "ofo" picks HTWRecoverHelper
        // only when the type is 2600, so sid "ofo" with type 2601 falls back to the dummy helper.
        RideRecoverHelper helper = new DummyRecoverHelper();
        if (intent.getStringExtra("sid") != null) {
            String sid = intent.getStringExtra("sid");
            if (TextUtils.equals("ebike", sid)) {
                helper = new BHRecoverHelper();
            } else if (TextUtils.equals("ofo", sid) && type == 2600) {
                helper = new HTWRecoverHelper();
            }
        }

        return helper;
    }

    @Override
    public void doHistoryRecover(BusinessContext businessContext, Intent recoveryIntent) {

        // This check sits outside the try, so an exception here is not caught. Visitors skip
        // helper-based recovery: the intent is rewritten and broadcast, and the method returns
        // before the page source and business context are set.
        if (AmmoxBizService.getUserInfoService().isVisitor()) {
            recoveryIntent.setAction("com.garmetro.action.SWITCH_CONTEXT");
            recoveryIntent.setData(Uri.parse("OneReceiver://bike/entrance"));
            recoveryIntent.putExtra("flag_from_history", true);

            AmmoxServiceManager.getInstance().getService(INavigationService.class).navigateCompatBroadcast(recoveryIntent);

            return;
        }

        try {
            PagePathSource.setPub_qj_out_source("app_orderlist");

            // Both values are set before the type is read and the helper runs.
            GlobalContext.setBusinessContext(businessContext);

            int type = getVehicleTypeFromHistory(recoveryIntent);
            RideRecoverHelper helper = actionRecovery(recoveryIntent, type);
            helper.doHistoryRecovery(businessContext, recoveryIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads vehicleType from the "extra" map. A Double is truncated (2600.0 gives 2600), a String
     * is parsed and an Integer is used as is. With no extras the result is -1, with no map it is
     * 2601, and with an absent or other-typed value it is -1. An unparsable string throws, and
     * doRecover catches it before any helper runs.
     */
    private int getVehicleTypeFromRecovery(Intent intent) {
        int type = -1;
        Bundle bundle = intent.getExtras();
        Object typeObj;

        if (bundle != null) {
            AmmoxTechService.getLogService().logd(TAG, "extras : " + bundle);
            @SuppressWarnings({"unchecked"})
            Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("extra");
            if (map == null) {
                return 2601;
            }
            typeObj = map.get("vehicleType");
            if (typeObj instanceof Double) {
                type = ((Double) typeObj).intValue();
            } else if (typeObj instanceof String) {
                type = Integer.parseInt((String) typeObj);
            } else if (typeObj instanceof Integer) {
                type = (Integer) typeObj;
            }
        }

        return type;
    }

    /**
     * Reads vehicleType from the "extra_data" map as a String. A non-String value throws a
     * ClassCastException, which the caller catches. No map, or an empty or missing value, gives
     * 2601. No extras or an unparsable string gives -1, so for example "abc" yields -1 and the
     * dummy helper unless sid is "ebike".
     */
    private int getVehicleTypeFromHistory(Intent intent) {
        int type = -1;
        Bundle bundle = intent.getExtras();
        String typeStr;

        if (bundle != null) {
            AmmoxTechService.getLogService().logd(TAG, "extras : " + bundle);
            @SuppressWarnings({"unchecked"})
            Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("extra_data");
            if (map == null) {
                return 2601;
            }
            typeStr = (String) map.get("vehicleType");
            if (TextUtils.isEmpty(typeStr)) {
                return 2601;
            }
            try {
                type = Integer.parseInt(typeStr);
            } catch (Throwable ignore) {
                type = -1;
            }
        }

        return type;
    }
}
